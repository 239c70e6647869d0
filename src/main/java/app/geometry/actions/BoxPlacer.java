/*
 * Turns each transform matrix in an entity's point holder into a placement matrix and adds it to
 * the page's map view when the entity is entered; exit does nothing. Translation comes from the
 * page offset while the state is visible, otherwise from the matrix itself converted to pixels
 * with the Y axis flipped. The cursor over the matrices is disposed whether or not the loop
 * throws.
 */
package app.geometry.actions;

import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.Maths;
import app.dex.util.access.TypeUtil;
import app.graphics.text.Matrix2;
import app.mapping.GenericList.ListCursor;
import app.pdf.page.PageState;
import app.shape.FeatureConverter;
import sim.entity.node.Entity2;
import sim.entity.node.PointHolder;

/**
 * Adds the transform matrices held by an entity to the page's map view.
 */
public class BoxPlacer extends Renderer {

    @Override
    public void onEnter(PageState state, Entity2 entity) {
        PointHolder holder = TypeUtil.findComponent(entity, PointHolder.class);
        if (holder == null) {
            return;
        }

        if (holder.getPoints() != null) {
            ListCursor<Matrix2> cursor = holder.getPoints().listCursor();
            try {
                while (cursor.hasNext()) {
                    Matrix2 matrix = cursor.next();
                    float x, y;

                    if (state.isVisible()) {
                        x = state.getOffsetX();
                        y = state.getOffsetY();
                    } else {
                        x = FeatureConverter.toPixels(matrix.getTranslateX());
                        y = -FeatureConverter.toPixels(matrix.getTranslateY());
                    }

                    // A zero scale counts as 1
                    float scaleX = matrix.getScaleX() == 0.0F ? 1.0F : matrix.getScaleX();
                    float scaleY = matrix.getScaleY() == 0.0F ? 1.0F : matrix.getScaleY();
                    // Multiplying the signs of both scales gives -1 when exactly one axis is
                    // mirrored. Each skew term below keeps the magnitude of one skew and takes its
                    // sign from the other skew times this product, so m21 uses the size of skewX
                    // and m12 uses the size of skewY.
                    int sign = Maths.signFloat(scaleX) * Maths.signFloat(scaleY);
                    float m21 = Maths.signFloat(matrix.getSkewY()) * sign * Maths.absFloat(matrix.getSkewX());
                    float m12 = sign * Maths.signFloat(matrix.getSkewX()) * Maths.absFloat(matrix.getSkewY());
                    Matrix2 placed = new Matrix2(scaleX, m12, m21, scaleY, x, y);
                    state.getMapView().addElement(placed);
                }
            } catch (Throwable e) {
                if (TypeUtil.isInstanceOf(cursor, Disposable2.class)) {
                    cursor.dispose();
                }
                throw e;
            }
            if (TypeUtil.isInstanceOf(cursor, Disposable2.class)) {
                cursor.dispose();
                return;
            }
        }
    }

    @Override
    public void onExit(PageState state, Entity2 entity) {
    }
}
