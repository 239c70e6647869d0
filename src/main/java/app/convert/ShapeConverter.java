/*
 * Turns typed fill values into brushes, gradients and strokes, and adds small geometry and
 * label-placement helpers. convertElement picks an output by type code and hands code 3 to
 * createGradient, which calls createPath for its elliptical cases. convertMarker reuses
 * convertElement with empty bounds and then adds dash style and width. addEdgeLabel walks a node
 * group in a separate scene state and attaches the resulting shape to the caller's traverser.
 * Every member is static, and no state is shared between calls.
 */
package app.convert;

import app.graphics.text.Brush;
import app.graphics.text.ColorScheme;
import app.graphics.text.ColorStop;
import app.graphics.text.DrawColor;
import app.graphics.text.EmbeddedFont;
import app.graphics.text.Gradient;
import app.graphics.text.GradientBrush;
import app.graphics.text.Matrix2;
import app.graphics.text.SolidBrush;
import app.graphics.text.Stroke2;
import app.graphics.text.TextFont;
import app.graphics.text.TextStyle;
import app.chart.model.GeodesicCircle;
import app.chart.model.GlyphGroup;
import app.chart.model.HyperlinkedShape;
import app.chart.model.PathNode;
import font.table2.FontRegistry;
import app.arrays.dynamic.Maths;
import app.jpeg.convert.Converters;
import odf.mapping.ElementHandlerMap;
import app.scene.walk.SceneState;
import app.exceptions.ArgumentOutOfRangeException;
import com.selnorex.engine.internal.values.ByteArrayValue;
import com.selnorex.engine.internal.values.IntValue;
import com.selnorex.engine.internal.values.IntegerValue;
import com.selnorex.engine.internal.values.MixedValue;
import com.selnorex.engine.internal.values.TypedValue;
import app.model.node.NodeGroup;
import lib.common.geometry.Point3;
import lib.common.geometry.FloatRectangle;
import ui.style.Margins;
import tiff.image.flags.TiffFlags;
import belvivia.core.impl.internal.cursor.Cursor;

public final class ShapeConverter {
    /**
     * Dispatches on the type code. 0 gives null, 1 gives a solid brush, 2 gives a GradientBrush of
     * kind 29 fading to the default color, 3 gives a gradient sized to floatRectangle, and 4 wraps
     * the raw bytes in an EmbeddedFont. Any other code throws. Each cast relies on the concrete
     * value class matching its code.
     */
    public static Brush convertElement(TypedValue typedValue, FloatRectangle floatRectangle) {
        if (typedValue == null) {
            return null;
        }
        int typeCode = typedValue.getTypeCode();
        if (typeCode != 0) {
            if (typeCode != 1) {
                if (typeCode != 2) {
                    if (typeCode != 3) {
                        if (typeCode != 4) {
                            throw new ArgumentOutOfRangeException();
                        }
                        ByteArrayValue byteArrayValue = (ByteArrayValue) typedValue;
                        return new EmbeddedFont(byteArrayValue.getBytes());
                    }
                    return ShapeConverter.createGradient((MixedValue) typedValue, floatRectangle);
                }
                IntValue intValue = (IntValue) typedValue;
                return new GradientBrush(29, new DrawColor(intValue.getValue()), DrawColor.DEFAULT_COLOR);
            }
            IntegerValue integerValue = (IntegerValue) typedValue;
            return new SolidBrush(new DrawColor(integerValue.getValue()));
        }
        return null;
    }

    /**
     * Passes dx then dy to Maths.arcTangent2 and scales the radian result by 180/π, so a result of
     * π/2 becomes 90.
     */
    public static float angleDegrees(Point3 from, Point3 to) {
        return (float) (Maths.arcTangent2(to.getX() - from.getX(), to.getY() - from.getY())
                * 180.0 / Math.PI);
    }

    public static Stroke2 convertMarker(Cursor cursor2) {
        if (cursor2 == null) {
            return null;
        }
        // Uses empty bounds, so a gradient owner is sized only from the 5-unit padding that
        // createGradient adds.
        Brush brush = ShapeConverter.convertElement(cursor2.getOwner(), FloatRectangle.empty());
        // A null owner, or one with type code 0, yields no stroke.
        if (brush == null) {
            return null;
        }
        Stroke2 stroke2 = new Stroke2(brush);
        int lineStyle = cursor2.getLength();
        int dashStyle = 0;
        // Lengths 0 and 1 both map to dash style 0 and length 2 maps to 1. Any other length throws
        // before the stroke is returned.
        if (lineStyle != 0 && lineStyle != 1) {
            if (lineStyle == 2) {
                dashStyle = 1;
            } else {
                throw new ArgumentOutOfRangeException();
            }
        }
        stroke2.setDashStyle(Converters.passInt(dashStyle));
        stroke2.setWidth(cursor2.getIndex());
        return stroke2;
    }

    public static Gradient createGradient(MixedValue mixedValue, FloatRectangle bounds) {
        if (mixedValue == null) {
            return null;
        }
        // Work on an enlarged copy of the bounds (5 units on every side)
        FloatRectangle rect = bounds.copy();
        rect.setX(rect.getLeft() - 5.0f);
        rect.setY(rect.getTop() - 5.0f);
        rect.setWidth(rect.getWidth() + 10.0f);
        rect.setHeight(rect.getHeight() + 10.0f);
        Point3 center = new Point3((float) (rect.getLeft() + rect.getWidth() * 0.5),
                (float) (rect.getTop() + rect.getHeight() * 0.5));
        // The second color sits at offset 0 and the first at offset 1, so the gradient runs from
        // getSecond to getFirst.
        ColorStop[] stops = {new ColorStop(new DrawColor(mixedValue.getSecond()), 0.0f),
                new ColorStop(new DrawColor(mixedValue.getFirst()), 1.0f)};
        Gradient gradient;
        // Kinds 0 and 6 return null before any stops are set. 1 and 3 build an ellipse, 2 builds a
        // TextStyle using the ratio, and 4 and 5 use the padded rectangle with its center. Any
        // other kind throws.
        switch (mixedValue.getThird()) {
            case 0:
                return null;
            case 1:
            case 3:
                {
                    // Ellipse around the bounds, keeping their aspect ratio and covering the diagonal
                    float aspect = rect.getWidth() / rect.getHeight();
                    float diagonal = (float) Maths.squareRoot(rect.getWidth() * rect.getWidth() + rect.getHeight() * rect.getHeight());
                    float width = diagonal + 0.05f * diagonal;
                    float height = width / aspect;
                    float left = rect.getLeft() - (width - rect.getWidth()) / 2.0f;
                    float top = rect.getTop() - (height - rect.getHeight()) / 2.0f;
                    FloatRectangle ellipseBounds = new FloatRectangle(left, top, width, height);
                    Point3 ellipseCenter = new Point3((float) (ellipseBounds.getLeft() + ellipseBounds.getWidth() * 0.5),
                            (float) (ellipseBounds.getTop() + ellipseBounds.getHeight() * 0.5));
                    gradient = new ColorScheme(ShapeConverter.createPath(ellipseBounds), Converters.toPointF(ellipseCenter));
                    gradient.setPriority(Converters.asInt(4));
                    break;
                }
            case 2:
                gradient = new TextStyle(Converters.toIntRectangle(rect), mixedValue.getRatio(), false);
                break;
            case 4:
            case 5:
                gradient = new ColorScheme(GlyphGroup.ofRectSized(Converters.toIntRectangle(rect), null),
                        Converters.toPointF(center));
                gradient.setPriority(Converters.asInt(4));
                break;
            case 6:
                return null;
            default:
                throw new ArgumentOutOfRangeException();
        }
        // Stops are assigned after the switch, so each non-null result from the switch carries the
        // same two-color ramp.
        gradient.setStops(stops);
        return gradient;
    }

    public static TextFont createLabelStyle(TiffFlags tiffFlags) {
        // Style bit mask: 1, 2 and 8
        int style = (tiffFlags.getLocked() ? 1 : 0) | (tiffFlags.isSelected() ? 2 : 0) | (tiffFlags.isHidden() ? 8 : 0);
        return FontRegistry.getInstance().createFontDefault(tiffFlags.getLabel(), tiffFlags.getIndex(),
                Converters.checkPowerOfTwo(style));
    }

    public static void copyTransform(Margins margins, Matrix2 matrix) {
        // The translation comes from the right and top margins, the rotation from the left margin,
        // and the skew from the tangents of spread and bottom, applied in that order.
        matrix.translate(margins.getRight(), margins.getTop());
        matrix.setRotation(margins.getLeft());
        matrix.skew((float) Maths.tangent(margins.getSpread()), (float) Maths.tangent(margins.getBottom()));
    }

    public static float pointDistance(Point3 from, Point3 to) {
        float dx = to.getX() - from.getX();
        float dy = to.getY() - from.getY();
        // Plain Euclidean distance, so (0, 0) to (3, 4) gives 5.
        return (float) Maths.squareRoot(dx * dx + dy * dy);
    }

    public static void addEdgeLabel(SceneState sceneState, float length, Point3 point, NodeGroup nodeGroup, float reserved) {
        // A null group adds nothing to the scene.
        if (nodeGroup == null) {
            return;
        }
        // The walk runs in a fresh state whose traverser copies the caller's. Its output reaches
        // sceneState only through the final attach.
        SceneState labelState = new SceneState();
        labelState.getTraverser().copyFrom(sceneState.getTraverser());
        ElementHandlerMap.findHandler(nodeGroup).walk(labelState, nodeGroup);
        HyperlinkedShape shape = labelState.getTraverser().getRoot();
        // The transform is reset to identity before the outline is moved. The outline is then
        // shifted to point, offset 5.91 units left, and rotated by length around point.
        shape.setTransform(new Matrix2());
        shape.getOutline().translate(point.getX() - 5.9100003f, point.getY(), Converters.keepInt(1));
        shape.getOutline().rotateAt(length, Converters.toPointF(point), 1);
        sceneState.getTraverser().attach(shape);
    }

    public static GlyphGroup createPath(FloatRectangle floatRectangle) {
        // Builds a GeodesicCircle from the integer version of the rectangle and wraps it in a
        // PathNode. That PathNode becomes the path of a new GlyphGroup.
        GeodesicCircle geodesicCircle = new GeodesicCircle(Converters.toIntRectangle(floatRectangle));
        PathNode pathNode = new PathNode();
        pathNode.appendPath(geodesicCircle);
        GlyphGroup glyphGroup = new GlyphGroup(null);
        glyphGroup.setPath(pathNode);
        return glyphGroup;
    }
}
