/*
 * Walks an entity tree depth-first. renderNode gives a Body its shape through applyBounds and,
 * when a viewport is set, converts that shape into the map view's selection. It then calls
 * onEnter, renders each child of a Container2 with the renderer TypeRegistry resolves for it, and
 * calls onExit last, so subclasses bracket the children with these hooks.
 */
package app.geometry.actions;

import app.dispatch2.TypeRegistry;
import app.dex.util.access.TypeUtil;
import app.mapping.GenericList;
import app.pdf.page.PageState;
import app.shape.FeatureConverter;
import path.segment.MutableInt;
import sim.entity.node.Body;
import sim.entity.node.Container2;
import sim.entity.node.Entity2;
import lib.common.geometry.FloatRectangle;

public abstract class Renderer {

    /**
     * Default bounds run from the origin to the pixel values of getParent6 and the negated
     * getReader.
     */
    public void applyBounds(Body entity, PageState state) {
        var rectangle = new FloatRectangle(0, 0, FeatureConverter
                .toPixels(entity.getParent6()), -FeatureConverter.toPixels(entity.getReader()));
        entity.setShape(rectangle);
    }

    abstract public void onEnter(PageState pageState, Entity2 entity);

    abstract public void onExit(PageState pageState, Entity2 entity);

    public void  renderNode(PageState state, Entity2 entity, MutableInt filterRef) {
        var shapeEntity = TypeUtil.cast(entity, Body.class);
        if (shapeEntity != null) {
            applyBounds(shapeEntity, state);
            if (state.getViewport() != null) {
                var out = FeatureConverter.convertGeometry(state.getViewport(), shapeEntity.getShape());
                state.getMapView().setSelection(out);
            }
        }
        onEnter(state, entity);
        var elementEntity = TypeUtil.cast(entity, Container2.class);
        if (elementEntity != null) {
            var children = (GenericList<Entity2>) (GenericList<?>) elementEntity.getChildren();

            for (int i = 0, l = children.size(); i < l; i++) {
                var child = children.get_7(i);
                var renderer = TypeRegistry.resolve(child);
                // A child with no resolved renderer is skipped along with all its descendants.
                if (renderer != null) {
                    renderer.renderNode(state, child, filterRef);
                }
            }
        }
        onExit(state, entity);
    }

}
