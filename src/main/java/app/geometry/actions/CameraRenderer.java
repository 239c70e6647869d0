/*
 * Hides the page and, for a Bounds entity, sets the page offsets and size in pixels from its edges
 * and clears the map view model, which onExit restores.
 */
package app.geometry.actions;

import app.dex.util.access.TypeUtil;
import app.pdf.page.PageState;
import app.shape.FeatureConverter;
import sim.entity.node.Bounds;
import sim.entity.node.Entity2;

public class CameraRenderer extends Renderer {

    @Override
    public void onEnter(PageState pageState, Entity2 entity) {
        pageState.setVisible(false);
        Bounds node = TypeUtil.cast(entity, Bounds.class);
        if (node == null) return;
        pageState.setOffsetY(FeatureConverter.toPixels(node.getTop()));
        pageState.setOffsetX(-FeatureConverter.toPixels(node.getLeft()));
        // Width is taken from the node's height, and height from its negated width.
        pageState.setWidth(FeatureConverter.toPixels(node.getHeight()));
        pageState.setHeight(-FeatureConverter.toPixels(node.getWidth()));
        pageState.getMapView().setModel(null);
    }

    @Override
    public void onExit(PageState pageState, Entity2 entity) {
        pageState.getMapView().restoreModel();
    }

}
