/*
 * For a Dimension entity, clears the map view model, then sets the page viewport from the
 * attachments entry keyed by its height and the map formatting from the sensors entry keyed by its
 * width. onExit restores the model and clears both.
 */
package app.geometry.actions;

import app.dex.util.access.TypeUtil;
import app.graphics.text.DrawColor;
import app.graphics.text.Stroke2;
import app.pdf.page.PageState;
import app.shape.FeatureConverter;
import sim.entity.node.Dimension;
import sim.entity.node.Entity2;
import sim.entity.node.Link2;

public class StyleRenderer extends Renderer {

    @Override
    public void onEnter(PageState pageState, Entity2 entity) {
        Dimension dimension = TypeUtil.cast(entity, Dimension.class);
        if (dimension == null) return;
        pageState.getMapView().setModel(null);

        // A key of 0 or below, or one absent from the map, is ignored and leaves the current
        // viewport unchanged.
        if (dimension.getHeight() > 0 && pageState.getDocument().getAttachments().containsKey(dimension.getHeight())) {
            pageState.setViewport(pageState.getDocument().getAttachments().get(dimension.getHeight()));
        }
        if (dimension.getWidth() > 0&& pageState.getDocument().getSensors().containsKey(dimension.getWidth())) {
            Link2 formatting = pageState.getDocument().getSensors().get(dimension.getWidth());
            pageState.getMapView().setFormatting( FeatureConverter.convertFeature(formatting) );
        }

        // documents older than version 400 use the preset color
        if (pageState.getDocument().getVersion() < 400) {
            pageState.getMapView().setFormatting(new Stroke2(DrawColor.PRESET_COLOR_008));
        }
    }

    @Override
    public void onExit(PageState pageState, Entity2 entity) {
        pageState.getMapView().restoreModel();
        pageState.setViewport(null);
        pageState.getMapView().setFormatting(null);
    }

}
