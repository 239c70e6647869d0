/*
 * Turns a typed link, whose type code tells what its target holds, into a drawing brush or a
 * single color value. toBrush casts the target to the class for codes 0 to 4 and builds a solid,
 * hatch, linear-gradient, texture or path-gradient brush. getBrushValue reads one color from the
 * same codes. Both throw ArgumentOutOfRangeException for any other code. The two gradient cases
 * share one blend rule: integer color stops are used if present, otherwise a FloatArray gives
 * matching positions and offsets, and an optional matrix sets the brush transform.
 */
package app.image.codec2;

import lib.common.data.Bytes;
import lib.common.data.Header;
import lib.common.data.FloatArray;
import lib.common.data.Frame;
import lib.common.data.Bounds;
import lib.common.data.GlyphTable;
import lib.common.data.Segment;
import lib.common.data.Group;
import lib.common.data.IndexArray;
import lib.common.data.IntArray;
import lib.common.data.Scalar;
import lib.common.data.TypedLink;
import app.jpeg.convert.BezierConverter;
import app.jpeg.convert.Converters;
import app.net.log.Log2;
import app.exceptions.ArgumentOutOfRangeException;
import app.graphics.geometry.PointF;
import app.graphics.metrics.PointArrays;
import app.chart.model.GlyphGroup;
import app.chart.model.PathNode;
import app.dex.util.access.TypeUtil;
import app.graphics.text.Brush;
import app.graphics.text.ColorScheme;
import app.graphics.text.ColorStop;
import app.graphics.text.DrawColor;
import app.graphics.text.EmbeddedFont;
import app.graphics.text.GradientBrush;
import app.graphics.text.Matrix2;
import app.graphics.text.SolidBrush;
import app.graphics.text.TextStyle;

public final class BrushConverter {

    /**
     * Converts an EMF+ brush object to a brush. Returns null for texture and path gradient brushes
     * whose source data is not supported.
     */
    public static Brush toBrush(TypedLink link) {
        // The type code picks the class the link target is cast to, so a target of another class
        // fails here with a ClassCastException.
        switch (link.getType()) {
            case 0: {
                // solid color
                Scalar solid = (Scalar) link.getLinkTarget();
                return new SolidBrush(new DrawColor(solid.getValue()));
            }
            case 1: {
                // hatch: style, fore color, back color
                Bounds curved = (Bounds) link.getLinkTarget();
                // The Bounds fields are read as hatch style (top), fore color (bottom) and back
                // color (left); getBrushValue reads the same bottom field as the hatch color.
                return new GradientBrush(curved.getTop(), new DrawColor(curved.getBottom()), new DrawColor(curved.getLeft()));
            }
            case 4: {
                // linear gradient
                Segment gradient = (Segment) link.getLinkTarget();
                // All four blend values stay null when the segment has no source, and are passed
                // to the brush as null.
                Matrix2 matrix = null;
                ColorStop[] stops = null;
                float[] floats = null;
                float[] offsets = null;
                if (gradient.getSource() != null) {
                    matrix = ImageOptionsMapper.toOptions(gradient.getSource().getOwner());
                    IntArray intArray = gradient.getSource().getFirstAsIntArray();
                    // Integer stops take precedence, and the float arrays are read only when
                    // getFirstAsIntArray returns null. So a brush gets either stops or positions
                    // and offsets, never both.
                    if (intArray != null) {
                        stops = toColorStops(intArray);
                    } else {
                        FloatArray floatArray = gradient.getSource().getFirstAsSlotArray();
                        if (floatArray != null) {
                            // Positions and offsets are matching arrays: entry i of one belongs
                            // with entry i of the other.
                            Log2.assertCondition(floatArray.getFloats() != null && floatArray.getValues() != null
                                    && floatArray.getFloats().length == floatArray.getValues().length);
                            floats = floatArray.getFloats();
                            offsets = floatArray.getValues();
                        }
                    }
                }
                // The bounds come from the buffer, the start and end colors from flags and size,
                // and the wrap mode from length.
                TextStyle bezier = new TextStyle(Converters.toFloatRect(gradient.getBuffer()), new DrawColor(gradient.getFlags()), new DrawColor(gradient.getSize()));
                bezier.setWrapMode(gradient.getLength());
                bezier.setStops(stops);
                bezier.setOffsets(offsets);
                bezier.setPositions(floats);
                // The matrix is set only when one was mapped, so without it the brush keeps the
                // transform TextStyle starts with.
                if (matrix != null) {
                    bezier.getTransform().setMatrix(matrix);
                }
                return bezier;
            }
            case 2: {
                // texture: only images of type 1 carry usable bytes
                Frame font = (Frame) link.getLinkTarget();
                // Only a bone of type 1 gives a brush. Even then, bytes are read only when the
                // header type is 1; otherwise EmbeddedFont gets null data along with the column
                // index.
                if (font.getJoint().getBone().getType() == 1) {
                    Header image = (Header) font.getJoint().getBone().getParent();
                    byte[] fontData = image.getType() == 1 ? ((Bytes) image.getPayload()).getBytes() : null;
                    return new EmbeddedFont(fontData, font.getColIndex());
                }
                return null;
            }
            case 3: {
                // path gradient
                GlyphTable table = (GlyphTable) link.getLinkTarget();
                GlyphGroup picture;
                // The listener sets the boundary shape. A Group is converted as a figure, and an
                // IndexArray becomes open points turned into Bezier segments. Any other listener
                // makes the whole brush null.
                if (TypeUtil.isInstance(table.getListener(), Group.class)) {
                    picture = PathConverter.convertFigure(((Group) table.getListener()).getDescriptor());
                } else if (TypeUtil.isInstance(table.getListener(), IndexArray.class)) {
                    IndexArray indexArray = (IndexArray) table.getListener();
                    PathNode node = PathNode.ofOpenPoints(BezierConverter.toBezier(PointArrays.toPoints(indexArray.getIndices()), true, 0.5f));
                    picture = new GlyphGroup();
                    picture.setPath(node);
                } else {
                    return null;
                }
                DrawColor[] palette = null;
                int[] ints = table.getIndices();
                // An absent or empty index list leaves the surround colors null, not a zero-length
                // array. Indices {a, b} give two DrawColors in that same order.
                if (ints != null && ints.length > 0) {
                    palette = new DrawColor[ints.length];
                    for (int i = 0; i < ints.length; i++) {
                        palette[i] = new DrawColor(ints[i]);
                    }
                }

                ColorStop[] stops = null;
                Matrix2 matrix2 = null;
                float[] offsets2 = null;
                float[] positions2 = null;
                if (table.getOutline() != null) {
                    // Having an outline does not mean having a matrix; stops and float arrays then
                    // follow the same precedence as the linear case.
                    if (table.getOutline().getParent() != null) {
                        matrix2 = ImageOptionsMapper.toOptions(table.getOutline().getParent());
                    }
                    IntArray intArray = TypeUtil.cast(table.getOutline().getTarget(), IntArray.class);
                    if (intArray != null) {
                        stops = toColorStops(intArray);
                    } else {
                        FloatArray floatArray = TypeUtil.cast(table.getOutline().getTarget(), FloatArray.class);
                        if (floatArray != null) {
                            Log2.assertCondition(floatArray.getFloats() != null && floatArray.getValues() != null
                                    && floatArray.getFloats().length == floatArray.getValues().length);
                            positions2 = floatArray.getFloats();
                            offsets2 = floatArray.getValues();
                        }
                    }
                }
                // The point read from the buffer is passed with the boundary to the scheme.
                PointF rotation = PointArrays.toPoint(table.getBuffer());
                ColorScheme scheme = new ColorScheme(picture, rotation);
                // The center color comes from the glyph count, and the wrap mode from yMin.
                scheme.setCenterColor(new DrawColor(table.getGlyphCount()));
                scheme.setWrapMode(table.getYMin());
                scheme.setSurroundColors(palette);
                scheme.setStops(stops);
                scheme.setOffsets(offsets2);
                scheme.setPositions(positions2);
                if (matrix2 != null) {
                    scheme.getTransform().setMatrix(matrix2);
                }
                return scheme;
            }
            default:
                throw new ArgumentOutOfRangeException("emfPlusBrush");
        }
    }

    /**
     * Returns the single color of an EMF+ brush: the solid color or the hatch fore color, 0 for the other
     * brush types.
     *
     * @param brush the EMF+ brush
     * @return the color value
     */
    public static int getBrushValue(TypedLink brush) {
        // Codes 2 to 4 return 0, so only codes outside 0 to 4 reach the exception below.
        switch (brush.getType()) {
            case 0: {
                Scalar solid = (Scalar) brush.getLinkTarget();
                return solid.getValue();
            }
            case 1: {
                Bounds curved = (Bounds) brush.getLinkTarget();
                return curved.getBottom();
            }
            case 2:
            case 3:
            case 4:
                return 0;
        }
        throw new ArgumentOutOfRangeException("emfPlusBrush");
    }

    private static ColorStop[] toColorStops(IntArray ints) {
        int[] colorStops = ints.getInts();
        float[] offsets = ints.getValues();
        // Colors and values are paired by index, and the result length follows the offsets array.
        // For example, ints {c0, c1} with values {0f, 1f} give stops c0 at 0 and c1 at 1.
        Log2.assertCondition(colorStops.length == offsets.length);

        ColorStop[] stops = new ColorStop[offsets.length];
        for (int i = 0; i < stops.length; i++) {
            stops[i] = new ColorStop(new DrawColor(colorStops[i]), offsets[i]);
        }
        return stops;
    }

}
