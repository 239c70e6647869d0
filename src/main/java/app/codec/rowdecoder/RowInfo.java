/*
 * Supplies TextLayouter with a layout strategy whose createLayout forwards the text, font, color
 * and size to an accessor on the stored outer TextLayouter. It returns that accessor's int array
 * and rectangle pair unchanged.
 */
package app.codec.rowdecoder;

import app.codec.tuple.Pair;
import lib.common.geometry.Color2;
import lib.common.geometry.FontSpec;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.SizeF;

final class RowInfo extends TextLayouter.LayoutStrategy {
    private TextLayouter outer;

    RowInfo(TextLayouter textLayouter) {
        super((byte) 0);
        this.outer = textLayouter;
    }

    @Override
    public final Pair<int[], IntRectangle> createLayout(String text, FontSpec font, Color2 script, SizeF fontSize) {
        return TextLayouter.access$7700(this.outer, text, font, script, fontSize);
    }
}
