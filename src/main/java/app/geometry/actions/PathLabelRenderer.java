/*
 * Places a text label at a TargetHolder's target point on the page's map view. Each call advances
 * the page's state counter, which indexes the document's groups to find a Counter. That Counter's
 * value keys a RecordList in the meshes map. The list gives the label text, and its first record,
 * when present, gives the font, size, style and color.
 */
package app.geometry.actions;

import app.dex.util.access.TypeUtil;
import app.graphics.text.DrawColor;
import app.graphics.text.TextFont;
import app.jpeg.convert.Converters;
import app.pdf.page.PageState;
import app.shape.FeatureConverter;
import font.table2.FontRegistry;
import sim.entity.node.Body;
import sim.entity.node.Counter;
import sim.entity.node.Entity2;
import sim.entity.node.Link;
import sim.entity.node.Record;
import sim.entity.node.RecordList;
import sim.entity.node.TargetHolder;
import lib.common.geometry.Point3;
import lib.common.geometry.FloatRectangle;

public class PathLabelRenderer extends Renderer {

    /**
     * Overrides the base bounds so the shape spans from the origin to the page's width and height,
     * not the entity's own size.
     */
    @Override
    public void applyBounds(Body entity, PageState state) {
        entity.setShape(new FloatRectangle(0, 0, state.getWidth(), state.getHeight()));
    }

    @Override
    public void onEnter(PageState pageState, Entity2 entity) {
        TargetHolder targetHolder = TypeUtil.cast(entity, TargetHolder.class);
        if (targetHolder == null) return;

        // The counter is incremented before the range check, so it advances even when no label is
        // drawn; a state of 0 makes the first TargetHolder read group 1.
        pageState.setState(pageState.getState() + 1);

        if (pageState.getState() >= pageState.getDocument().getGroups().size()) return;

        Counter nameCounter = (Counter) pageState.getDocument().getGroups().get7(pageState.getState());
        if (!pageState.getDocument().getMeshes().containsKey(nameCounter.getValue())) return;

        RecordList names = pageState.getDocument().getMeshes().get(nameCounter.getValue());

        var text = names.getLabel();

        var position = new Point3(FeatureConverter.toPixels(targetHolder.getTarget().getHorizontal()),
                -FeatureConverter.toPixels(targetHolder.getTarget().getVertical()));

        var entries = names.getRecords();
        Record place = null;
        if (entries != null && entries.length > 0) {
            place = entries[0];
        }
        var overlay = pageState.getMapView();
        var defaultFont = pageState.getDocument().getContext().getFont();
        TextFont font;
        DrawColor color;
        // Without a record, the document context's default font is used with style 0, and the map
        // view's style set is left unchanged.
        if (place != null) {
            String fontName = place.getName();
            float textSize = (float) place.getScore();
            // counts above 600 select style 1, otherwise style 0
            int scaled = place.getCount() > 600 ? 1 : 0;
            position = new Point3(FeatureConverter.toPixels(targetHolder.getTarget().getHorizontal()),
                    -FeatureConverter.toPixels(targetHolder.getTarget().getVertical()));

            Link style = place.getType();
            // Color comes from the record's link if it has a right side, otherwise from the page
            // viewport's link, otherwise from the preset color.
            if (style != null && style.getRight() != null) {
                var info = style.getRight();

                color = FeatureConverter.toDrawColor(info.getWidth());
            } else {
                style = pageState.getViewport();
                if (style != null && style.getRight() != null) {
                    var info = style.getRight();

                    color = FeatureConverter.toDrawColor(info.getWidth());
                } else {
                    color = DrawColor.PRESET_COLOR_008;
                }
            }
            overlay.setStyleSet(color);
            // A record without a font name falls back to the default font's name and size, so the
            // record's score is not used as the size.
            if (fontName == null) {
                fontName = defaultFont.getName();
                textSize = defaultFont.getSize();
            }
            font = FontRegistry.getInstance().createFontDefault(fontName, textSize, Converters.checkPowerOfTwo(scaled));
        } else {
            font = FontRegistry.getInstance().createFontDefault(defaultFont.getName(), defaultFont.getSize(),
                    Converters.checkPowerOfTwo(0));
        }
        overlay.setTextMeasure(font);
        var meas = font.createStyle(text);
        FloatRectangle out = new FloatRectangle(position, Converters.fromSize(meas));
        overlay.addTextLabel(text, out, null);
    }

    @Override
    public void onExit(PageState pageState, Entity2 entity) {

    }

}
