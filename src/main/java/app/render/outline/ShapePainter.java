/*
 * Draws the target node at its children's location, using the children's width and a height scaled
 * by the unsigned ratio of index to end; the parent's matrix is applied only when it is not the
 * identity.
 */
package app.render.outline;

import app.graphics.geom.AffineMatrix;
import app.graphics.metrics.MetricsConverter;
import lib.common.geometry.Point3;
import lib.common.geometry.SizeF;
import lib.common.internal.registry.ChartView;
import lib.common.internal.registry.TypedRendererResolver;
import lib.common.internal.imaging.Geometry;
import xmp.model.XmpTreeNode;

public class ShapePainter  extends TypedRendererResolver<XmpTreeNode> {

    @Override
    public void paint(final ChartView graphics) {
        // For example, index 300, end 200 and width 50 give a height of 75; the mask reads
        // negative ints as large unsigned values.
        final float width = this.target.getChildren().getWidth();
        // height follows the aspect ratio of the unsigned index and end values
        final float height = (target.getIndex() & 0xffffffffL) * width / (target.getEnd() & 0xffffffffL);
        final Point3 position = this.target.getChildren().getLocation();
        // The y coordinate is moved by minus the height; for example, location (10, 100) with
        // height 75 gives (10, 25).
        final Point3 point = new Point3(position.getX(), position.getY() - height);

        if (AffineMatrix.unwrap(MetricsConverter.convert(this.target.getParent())).isIdentity()) {
            graphics.drawAt(point, new SizeF(width, height), this.target);
        } else {
            // restore is called only on this branch, so the identity case leaves the view's state
            // untouched.
            graphics.applyTransform(Geometry.toMatrix(this.target.getParent()));
            graphics.drawAt(point, new SizeF(width, height), this.target);
            graphics.restore();
        }
    }
}
