/*
 * Draws the target's prefix one character at a time, at positions taken from its ranges, under the
 * parent's matrix with y flipped. The clip then becomes the union of the boxes measured for the
 * drawn characters. Whitespace and math-symbol characters are skipped and add nothing to the clip,
 * so if every character is skipped the clip stays empty.
 */
package app.render.outline;

import app.graphics.text.Matrix2;
import font.table2.FontRegistry;
import app.arrays.dynamic.CharUnicodeUtil;
import app.arrays.dynamic.SystemStrings;
import lib.common.geometry.Point3;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.FontSpec;
import lib.common.geometry.SizeF;
import lib.common.geometry.FrameFlags;
import lib.common.internal.registry.ChartView;
import lib.common.internal.registry.TypedRendererResolver;
import lib.common.internal.imaging.Geometry;
import xmp.model.XmpNamespace;

public class TextPainter  extends TypedRendererResolver<XmpNamespace> {

    @Override
    public void paint(final ChartView graphics) {
        final Matrix2 matrix = Geometry.toMatrix(this.target.getParent());
        // The y axis is flipped here, and each point's y is negated below to match.
        matrix.scale(1, -1, 0);
        graphics.applyTransform(matrix);
        final FontSpec value = this.target.getValue();
        graphics.setFont(FontRegistry.getInstance().createFontDefault(value.getName(), value.getSize(), value.getStyle()));
        FloatRectangle clip = FloatRectangle.empty();
        final int length = this.target.getPrefix().length();
        // Characters and points share an index, so ranges needs at least as many entries as the
        // prefix has characters.
        final Point3[] ranges = this.target.getRanges();
        for (int i = 0; i < length; i++) {
            final char ch = this.target.getPrefix().charAt(i);
            if (CharUnicodeUtil.isWhiteSpace(ch) || CharUnicodeUtil.isMathSymbol(ch)) {
                continue;
            }
            final String text = SystemStrings.substring(this.target.getPrefix(), i, 1);
            final Point3 point = ranges[i].copy();
            point.setY(-point.getY());
            graphics.drawText(text, point);
            final SizeF size = FrameFlags.measureString(value, text);
            // The first drawn character's box starts the clip, and later boxes are unioned into it
            // in place.
            if (clip.isEmpty()) {
                clip = new FloatRectangle(point, size);
            } else {
                FloatRectangle.union(clip, new FloatRectangle(point, size)).copyTo(clip);
            }
        }
        graphics.setClip(clip);
        // This restore undoes the transform applied at the start of paint.
        graphics.restore();
    }

}
