/*
 * Builds the brush that fills a rectangle with a shading described by a StreamInfo, converting
 * each of its value entries to a DrawColor through the supplied converter. Type 0 gives a
 * TextStyle gradient whose stops come from the items and the position array, optionally compressed
 * toward the middle, and which is then rotated and stretched around the rectangle's center. Type 1
 * with exactly two items gives a radial ColorScheme over a circle that covers the whole rectangle.
 * Any other case yields a plain preset-color layer from MatrixOpFactory.
 */
package app.color.icc.transform;

import app.arrays.dynamic.Maths;
import app.chart.model.GeodesicCircle;
import app.chart.model.GlyphGroup;
import app.chart.model.PathNode;
import app.color.convert2.Converter;
import app.pdf.model2.StreamInfo;
import app.pdf.model2.ValueEntry;
import app.geometry.core.Angles;
import app.graphics.geometry.PointF;
import app.graphics.text.Brush;
import app.graphics.text.ColorScheme;
import app.graphics.text.ColorStop;
import app.graphics.text.DrawColor;
import app.graphics.text.Matrix2;
import app.graphics.text.TextStyle;
import lib.common.geometry.FloatRectangle;

/** Creates a layer which represents a gradient */
public class GradientLayerFactory implements LayerFactory {
    /**
     * Shading source: getType selects the brush kind, getItems gives the colors, getMatrix the
     * stop positions, getFlags the compression amount and getRatio the angle.
     */
    private final StreamInfo pattern;
    private final Converter<ValueEntry, DrawColor> cnv;

    public GradientLayerFactory(final StreamInfo shading,
            final Converter<ValueEntry,DrawColor> converter) {
        this.pattern = shading;
        this.cnv = converter;
    }

    @Override
    public final Brush createLayer(final FloatRectangle parent) {
        final ValueEntry[] cs = this.pattern.getItems();
        Brush layer;
        switch (this.pattern.getType()) {
            // The position array must hold at least as many entries as there are items, since it
            // is indexed in step with them.
            case 0: /* gradient brush */ {
                final float[] positions = this.pattern.getMatrix();
                final ColorStop[] clr;
                // Only the low 16 bits of the flags count; zero means each item becomes one stop
                // at its own position.
                if ((this.pattern.getFlags() & 65535) == 0) {
                    clr = new ColorStop[cs.length];
                    for (int i = 0; i < cs.length; ++i) {
                        final DrawColor color;
                        color = this.cnv.convert(cs[i]);
                        final float pos = positions[i];
                        final ColorStop c;
                        clr[i] = (c = new ColorStop(color, pos));
                    }
                } else {
                    // Two extra stops pin the first item's color at 0 and the last item's color at
                    // 1, because the inner stops no longer reach the ends; this branch needs at
                    // least one item.
                    clr = new ColorStop[cs.length + 2];
                    DrawColor color;
                    color = this.cnv.convert(cs[0]);
                    ColorStop c = new ColorStop(color, 0);
                    clr[0] = c;
                    color = this.cnv.convert(cs[cs.length - 1]);
                    c = new ColorStop(color, 1);
                    clr[clr.length - 1] = c;
                    for (int i = 0; i < cs.length; ++i) {
                        color = this.cnv.convert(cs[i]);
                        float pos = positions[i];
                        // Moves each position toward 0.5 by the factor 1 - f/50, with f the low 16
                        // flag bits; with f = 10 the factor is 0.8, so 0 becomes 0.1, 0.25 becomes
                        // 0.3 and 1 becomes 0.9, while f = 50 puts every inner stop at 0.5.
                        pos =
                                pos < .5 ? .5f - (.5f - pos) * (
                                        1 - (this.pattern.getFlags() & 65535)
                                                / 50f) : .5f + (pos - .5f)
                                        * (1 - (this.pattern.getFlags()
                                        & 65535) / 50f);
                        c = new ColorStop(color, pos);
                        clr[i + 1] = c;
                    }
                }
                layer =
                        new TextStyle(new app.graphics.geometry.FloatRectangle(parent
                                .getLeft(), parent.getTop(), parent.getWidth(),
                                parent.getHeight()), DrawColor.PRESET_COLOR_008,
                                DrawColor.PRESET_COLOR_008);
                ((TextStyle) layer).setStops(clr);

                FloatRectangle box = parent.copy();
                float ag = this.pattern.getRatio();
                // An empty or inverted box or a zero angle gets an identity transform instead,
                // which also keeps the divisions by width and height below from using zero.
                if (!(box.getWidth() <= 0) && !(box.getHeight() <= 0) && ag != 0) {
                    final double max =
                            Maths.squareRoot(
                                    box.getWidth() * box.getWidth() + box.getHeight()
                                            * box.getHeight()),
                            dg = Maths.arcTangent2(box.getHeight(), box.getWidth());
                    // Length of the diagonal projected onto the gradient direction; for a 30 by 40
                    // box the diagonal is 50 at about 0.927 rad, so an angle equal to that gives l
                    // = 50 and scales of 50/30 and 50/40.
                    final double l = max * Maths.cosine(Maths.absDouble(ag - dg));
                    final Matrix2 brushState = new Matrix2();
                    // Moving the center to the origin first makes the scale and rotation act
                    // around the box center; the last translate moves it back.
                    brushState.translate(-box.getLeft() - box.getWidth() / 2f,
                            -box.getTop() - box.getHeight() / 2f,
                            1);
                    brushState.scale((float) l / box.getWidth(), (float) l
                            / box.getHeight(), 1);
                    // The ratio is taken as radians and converted to degrees for the matrix.
                    brushState.rotate((float) Angles.toDegrees(ag),
                            1);
                    brushState.translate(box.getLeft() + box.getWidth() / 2f,
                            box.getTop() + box.getHeight() / 2f,
                            1);
                    ((TextStyle) layer).setTransform(brushState);
                } else {
                    ((TextStyle) layer)
                            .setTransform(new Matrix2());
                }
                break;
            }
            case 1: {
                if (cs.length == 2) {
                    final GlyphGroup image = new GlyphGroup();
                    final PathNode path = new PathNode();
                    // Enlarging by the square root of 2 makes the ellipse pass through the
                    // rectangle's corners, and an indent of (sqrt2 - 1) / 2, about 0.207 of each
                    // side, keeps it centered.
                    final float scale = (float) Maths.squareRoot(2.0), indent =
                            (scale - 1) / 2;
                    final app.graphics.geometry.FloatRectangle box =
                            new app.graphics.geometry.FloatRectangle(
                                    parent.getLeft() - parent.getWidth() * indent,
                                    parent.getTop() - parent.getHeight()
                                            * indent, parent.getWidth() * scale,
                                    parent.getHeight() * scale).copyRect();
                    path.appendPath(new GeodesicCircle(box));
                    image.addChild(path);
                    final PointF pt = new PointF(parent.getLeft()
                            + parent.getWidth() / 2f,
                            parent.getTop() + parent.getHeight() / 2f);
                    final ColorScheme radial = new ColorScheme(image, pt);
                    // The last item fills the center and the first item the rim.
                    radial.setCenterColor(
                            this.cnv.convert(cs[cs.length - 1]));
                    radial.setSurroundColors(new DrawColor[]{
                            this.cnv.convert(cs[0]) });
                    layer = radial;
                    // The break sits inside the check, so a type 1 shading without exactly two
                    // items falls through to the default layer.
                    break;
                }
            }
            default: {
                final DrawColor bg = DrawColor.PRESET_COLOR_114;
                MatrixOpFactory goAdjacent = new MatrixOpFactory(bg);
                layer = goAdjacent.createLayer(parent.copy());
                break;
            }
        }
        return layer;
    }
}
