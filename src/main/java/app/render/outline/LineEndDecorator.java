/*
 * Paints an outline described by a range list, then adds cap shapes at its start and end. paint
 * first works out how much to trim from the first and last line segments, using the image data's
 * position and its mask and clip values. It then builds the trimmed paths with PathBuilder, clips
 * to the inner paths' bounds and draws them. For each end whose mask or clip value is present, it
 * works out the end segment's direction, applies a scale, rotate and translate matrix, and hands
 * that value to paintEndCaps as the cap shape. paintEndCaps builds the cap with PathBuilder, fills
 * its enabled subpaths and strokes the rest.
 */
package app.render.outline;

import app.geometry.core.Angles;
import app.graphics.text.Stroke2;
import app.graphics.text.SolidBrush;
import app.graphics.text.Matrix2;
import app.graphics.text.DrawColor;
import app.chart.model.PathRenderer;
import app.arrays.dynamic.Maths;
import lib.common.geometry.FloatRectangle;
import lib.common.internal.registry.ChartView;
import lib.common.internal.registry.TypedRendererResolver;
import xmp.model.XmpFloatValue;
import xmp.model.XmpRange;
import xmp.model.XmpRangeList;

public class LineEndDecorator extends TypedRendererResolver<XmpRangeList> {

    /**
     * Draws a cap in the caller's transformed space. Enabled subpaths are filled and the rest are
     * stroked, both in the color resolved from the image data's colour entry.
     */
    private static void paintEndCaps(final ChartView graphics, final XmpFloatValue data, final float width) {
        // The cap shape is built with zero start and end offsets, so none of its segments are
        // trimmed.
        PathBuilder builder = new PathBuilder(data, 0.0f, 0.0f);
        builder.buildPaths();

        if (builder.getInnerPath() != null) {
            graphics.save();
            graphics.setBrush(new SolidBrush(graphics.getColorConverter().convert(graphics.getImageData().getExtra())));
            graphics.drawPath(builder.getInnerPath());
        }

        if (builder.getOuterPath() != null) {
            graphics.save();
            graphics.setStroke(new Stroke2(graphics.getColorConverter().convert(graphics.getImageData().getExtra()), width));
            graphics.drawPath(builder.getOuterPath());
        }
    }

    @Override
    public void paint(ChartView graphics) {

        float startOffset = 0.0f;
        float endOffset = 0.0f;
        if (graphics.getImageData() != null) {
            // The offset is twice the position. For example, position 1.5 gives 3.0, and a mask
            // value of 2 then trims 6 units from the start. Each trim stays 0 when there is no
            // image data or when its mask or clip entry is null.
            float offset = graphics.getImageData().getPosition() * (float) 2.0;

            if (graphics.getImageData().getMask() != null) {
                startOffset = graphics.getImageData().getMask().getValue() * offset;
            }
            if (graphics.getImageData().getClip() != null) {
                endOffset = graphics.getImageData().getClip().getValue() * offset;
            }
        }

        // The paths are rebuilt from the target on every paint call, using the trims computed
        // above.
        PathBuilder builder = new PathBuilder(this.target, startOffset, endOffset);
        builder.buildPaths();

        if (builder.getInnerPath() != null) {
            // The clip is the bounds PathRenderer computes for the filled subpaths; with no filled
            // subpath the clip becomes an empty rectangle.
            app.graphics.geometry.FloatRectangle bounds = new PathRenderer().render(builder.getInnerPath());
            graphics.setClip(new FloatRectangle(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight()));
            graphics.drawPath(builder.getInnerPath());
        } else {
            graphics.setClip(FloatRectangle.empty());
        }

        if (builder.getOuterPath() != null) {
            graphics.drawPath(builder.getOuterPath());
        }
        final XmpRange[] ranges = this.target.getRanges();
        // A direction needs two points, so caps are drawn only when there are at least two ranges.
        if (graphics.getImageData() != null && ranges.length >= 2) {
            float offset = graphics.getImageData().getPosition() * (float) 2.0;
            float width = graphics.getLineWidth();

            if (graphics.getImageData().getMask() != null) {
                XmpRange rct = ranges[0];
                XmpRange rct2 = ranges[1];
                // The start direction runs from ranges[1] to ranges[0]; the scale difference is
                // passed first and the offset difference second, matching the translate below that
                // uses offset as x and scale as y.
                double angle = Maths.arcTangent2(rct.getScale() - rct2.getScale(), rct.getOffset() - rct2.getOffset());
                Matrix2 matrix = new Matrix2();
                // The start cap scales y by minus offset, so it is mirrored relative to the end
                // cap, which scales both axes by plus offset.
                matrix.scale(offset, -offset, 1);
                matrix.rotate((float) Angles.toDegrees(angle), 1);
                matrix.translate(rct.getOffset(), rct.getScale(), 1);
                graphics.applyTransform(matrix);
                // The line width is divided by the matrix scale so the cap outline keeps the
                // line's width once scaled; for example, width 2 with offset 4 gives 0.5 in cap
                // units.
                paintEndCaps(graphics, graphics.getImageData().getMask(), width / offset);
                // This restore undoes the transform applied just above, before the end cap sets
                // its own.
                graphics.restore();
            }
            if (graphics.getImageData().getClip() != null) {
                // The end direction runs from the second-to-last range to the last one.
                XmpRange rct3 = ranges[ranges.length - 1];
                XmpRange rct4 = ranges[ranges.length - 2];
                double angle2 = Maths.arcTangent2(rct3.getScale() - rct4.getScale(), rct3.getOffset() - rct4.getOffset());
                Matrix2 matrix2 = new Matrix2();
                matrix2.scale(offset, offset, 1);
                matrix2.rotate((float) Angles.toDegrees(angle2), 1);
                matrix2.translate(rct3.getOffset(), rct3.getScale(), 1);
                graphics.applyTransform(matrix2);
                paintEndCaps(graphics, graphics.getImageData().getClip(), width / offset);
                graphics.restore();
            }
        }
    }
}
