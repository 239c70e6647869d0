package app.graphics.geom;

import app.dex.util.access.ValueHolder;
import app.arrays.dynamic.Copyable;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.NotImplementedException;
import app.exceptions.NullReferenceException;
import app.exceptions.PathShape;
import font.fallback.FontFallback;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.FontFamily;
import app.graphics.geometry.FontSpec;
import app.graphics.geometry.GlyphRef;
import app.graphics.geometry.ImageWarp;
import app.graphics.geometry.PenStroke;
import app.graphics.geometry.PointF;
import app.graphics.geometry.StringFormat;
import lib.common.internal.paragraph.GlyphOutlineSource;
import lib.common.internal.paragraph.ParagraphLayout;
import app.geom.GeometryUtils;
import app.geom.PathBuilder;
import app.geom.PathWriter;
import app.geom.PointWrapper;
import app.geom.StrokedPath;
import app.imaging.units.Leading;

import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

public final class GlyphPath extends GlyphRef implements Copyable {
    private int windingRule = 0;
    private boolean moveNeeded = true;

    public GlyphPath() {
        this(0);
    }

    public GlyphPath(int windingRule) {
        this(new PathBuilder());
        if (windingRule == 0 || windingRule == 1) {
            getPath().setWindingRule(PathBuilder.toWindingRule(windingRule));
        }
        this.windingRule = windingRule;
    }

    private GlyphPath(PathBuilder builder) {
        super(builder);
    }

    private GlyphPath(GeneralPath path) {
        super(new PathBuilder(path));
    }

    private GlyphPath(PointWrapper[] pointWrapperArr, byte[] bArr, int i) {
        this(new PathBuilder());
        getPath().setWindingRule(PathBuilder.toWindingRule(i));
        setSegments(pointWrapperArr, bArr);
    }

    public GlyphPath(PointF[] pointFArr, byte[] bArr) {
        this(pointFArr, bArr, 0);
    }

    public GlyphPath(PointF[] pointFArr, byte[] bArr, int i) {
        this(PointWrapper.ofArray(pointFArr), bArr, i);
    }

    private boolean takeMoveNeeded() {
        boolean z = this.moveNeeded;
        this.moveNeeded = false;
        return z;
    }

    private void appendGlyphs(GlyphPath glyphPath, FontSpec fontSpec, FontSpec fontSpec2, String str, float f, float f2, float f3, float f4, StringFormat stringFormat) {
        FontRenderContext fontRenderContext = new FontRenderContext(null, true, true);
        ParagraphLayout layout = new ParagraphLayout(null, str, fontSpec, fontSpec2, fontRenderContext, stringFormat, f3, f4, false);
        int pointCount = getPath().pointCount();
        int i = pointCount << 1;
        if (i > 0) {
            getPath().prepareAppend(pointCount);
        }
        boolean useGlyphTransform = fontSpec.isItalic() && fontSpec.getAwtFont().getItalicAngle() == 0.0f;
        while (true) {
            GlyphOutlineSource glyph = layout.nextGlyph();
            if (glyph == null) {
                break;
            }
            Shape outline = useGlyphTransform ? glyph.outlineAtTransformed(f, f2, fontSpec) : glyph.outlineAt(f, f2);
            getPath().append(outline, false);
        }
        closePath();
        AffineTransform layoutTransform = layout.getTransform();
        if (layoutTransform != null) {
            PathBuilder path = getPath();
            path.transformRange(layoutTransform, i, getPath().coordinateCount() - i);
        }
    }

    private void addSmoothPoints(PointWrapper[] pointWrapperArr, float f) {
        if (pointWrapperArr == null) {
            throw new ArgumentNullException("Value of 'points' cannot be null");
        }
        appendSmoothSegments(pointWrapperArr, 0, pointWrapperArr.length - 1, f);
    }

    private void setSegments(PointWrapper[] pointWrapperArr, byte[] bArr) {
        if (pointWrapperArr == null) {
            throw new ArgumentNullException("Value of 'pts' cannot be null");
        }
        if (bArr == null) {
            throw new NullReferenceException("Value of 'types' cannot be null");
        }
        if (pointWrapperArr.length != bArr.length) {
            throw new ArgumentRangeException("Value of 'pts.length' must be equal to 'types.length'");
        }
        getPath().reset();
        if (bArr.length > 0 && (bArr[0] & 255 & 7) != 0) {
            bArr[0] = 0;
        }
        for (int i = 0; i < pointWrapperArr.length; i++) {
            int i2 = bArr[i] & 255 & 7;
            if (i2 != 0) {
                if (i2 != 1) {
                    if (i2 == 3) {
                        int i3 = i + 2;
                        if (i3 >= pointWrapperArr.length) {
                            replaceSegments(new PointF[0], new byte[0]);
                            return;
                        }
                        int i4 = i + 1;
                        if ((bArr[i4] & 255 & 7) != 3 || (bArr[i3] & 255 & 7) != 3) {
                            replaceSegments(new PointF[0], new byte[0]);
                            return;
                        }
                        float floatValue = pointWrapperArr[i].getXValue().floatValue();
                        float floatValue2 = pointWrapperArr[i].getYValue().floatValue();
                        float floatValue3 = pointWrapperArr[i4].getXValue().floatValue();
                        float floatValue4 = pointWrapperArr[i4].getYValue().floatValue();
                        i = i3;
                        float floatValue5 = pointWrapperArr[i3].getXValue().floatValue();
                        float floatValue6 = pointWrapperArr[i3].getYValue().floatValue();
                        getPath().curveTo(floatValue, floatValue2, floatValue3, floatValue4, floatValue5, floatValue6);
                    }
                } else {
                    getPath().lineTo(pointWrapperArr[i].getXValue().floatValue(), pointWrapperArr[i].getYValue().floatValue());
                }
            } else {
                getPath().moveTo(pointWrapperArr[i].getXValue().floatValue(), pointWrapperArr[i].getYValue().floatValue());
            }
            if ((bArr[i] & 255 & 128) != 0) {
                getPath().closePath();
            }
            if ((bArr[i] & 255 & 4) != 0) {
                getPath().closePath();
            }
            if (i == pointWrapperArr.length - 1 && pointWrapperArr.length == bArr.length - 1) {
                int i6 = i + 1;
                if ((bArr[i6] & 255 & 128) != 0) {
                    getPath().closePath();
                }
                if ((bArr[i6] & 255 & 4) != 0) {
                    getPath().closePath();
                }
            }
            if ((bArr[i] & 255 & 32) != 0) {
                closePath();
            }
        }
    }

    public static GlyphPath fromShape(Shape shape) {
        if (shape == null) {
            return null;
        }
        if (shape instanceof GeneralPath) {
            return new GlyphPath((GeneralPath) shape);
        }
        return new GlyphPath(new PathBuilder(shape));
    }

    private void layoutText(String str, FontFamily fontFamily, float f, int i, int i2, float f2, float f3, float f4, float f5, StringFormat stringFormat) {
        if (str == null) {
            throw new NullReferenceException("Value of 's' cannot be null");
        }
        if (fontFamily == null) {
            throw new ArgumentRangeException("Value of 'family' cannot be null");
        }
        String replaceAll = str.replaceAll("\u0000", "");
        FontSpec scaledFont = null;
        FontSpec fallbackFont;
        String text;
        FontSpec requestedFont;
        FontSpec scaledFallbackFont;
        if (f <= 0.0f) {
            requestedFont = new FontSpec(fontFamily, 1.0E-4f, i, i2);
            text = FontFallback.replaceEllipsis(requestedFont, FontFallback.mapToPrivateUse(requestedFont.isSymbolFont(), replaceAll));
            fallbackFont = FontFallback.withFallback(requestedFont, text);
            scaledFallbackFont = null;
        } else {
            requestedFont = new FontSpec(fontFamily, f, i, i2);
            text = FontFallback.replaceEllipsis(requestedFont, FontFallback.mapToPrivateUse(requestedFont.isSymbolFont(), replaceAll));
            fallbackFont = FontFallback.withFallback(requestedFont, text);
            f = fallbackFont.getSize();
            scaledFallbackFont = new FontSpec(fallbackFont.getFamily(), f * 128.0f, i, i2);
            scaledFont = new FontSpec(requestedFont.getFamily(), requestedFont.getSize() * 128.0f, i, i2);
        }
        // Small sizes are laid out at 128 times the size and scaled back down afterwards
        if (scaledFallbackFont != null && f < 80.0f) {
            GlyphPath glyphPath = new GlyphPath();
            glyphPath.appendGlyphs(null, Leading.adjustFont(scaledFallbackFont, stringFormat, 4), scaledFont, text, f2 * 128.0f, f3 * 128.0f, f4 * 128.0f, f5 * 128.0f, stringFormat);
            glyphPath.transform(new AffineMatrix(0.0078125f, 0.0f, 0.0f, 0.0078125f, 0.0f, 0.0f));
            GlyphPath glyphPath2 = new GlyphPath();
            int pointCount = getPath().pointCount();
            if (pointCount << 1 > 0) {
                getPath().prepareAppend(pointCount);
            }
            glyphPath2.appendPath(glyphPath, false);
            appendPath(glyphPath2, false);
            closePath();
            return;
        }
        appendGlyphs(null, Leading.adjustFont(fallbackFont, stringFormat, 4), requestedFont, text, f2, f3, f4, f5, stringFormat);
    }

    private void appendSplineCurves(float[] fArr, boolean z, float f) {
        float f4 = f / 3.0f;
        int i = 2;
        if (z) {
            if (fArr[2] != currentPoint().getX() || fArr[3] != currentPoint().getY()) {
                getPath().lineTo(fArr[2], fArr[3]);
            }
        } else {
            getPath().moveTo(fArr[2], fArr[3]);
        }
        float f5 = fArr[4] - fArr[0];
        float f6 = fArr[5] - fArr[1];
        float f7 = fArr[2] + (f5 * f4);
        float f8 = fArr[3] + (f6 * f4);
        int length = fArr.length - 4;
        while (i < length) {
            int i2 = i + 1;
            int i3 = i2 + 1;
            int i4 = i3 + 1;
            int i5 = i4 + 1;
            float f9 = fArr[i5] - fArr[i];
            float f10 = fArr[i5 + 1] - fArr[i2];
            float f11 = fArr[i3];
            float f12 = f9 * f4;
            float f13 = fArr[i4];
            float f14 = f4 * f10;
            getPath().curveTo(f7, f8, f11 - f12, f13 - f14, fArr[i3], fArr[i4]);
            f7 = fArr[i3] + f12;
            f8 = fArr[i4] + f14;
            i = i3;
        }
    }

    private void appendPolygon(PointWrapper[] pointWrapperArr) {
        if (pointWrapperArr == null) {
            throw new ArgumentNullException("points");
        }
        if (pointWrapperArr.length < 3) {
            throw new ArgumentRangeException("Invalid parameter used.");
        }
        getPath().moveTo(pointWrapperArr[0].getXValue().floatValue(), pointWrapperArr[0].getYValue().floatValue());
        int i = 1;
        while (i < pointWrapperArr.length && (pointWrapperArr.length <= 3 || i != pointWrapperArr.length - 1 || !pointWrapperArr[i].sameAs(pointWrapperArr[0]))) {
            getPath().lineTo(pointWrapperArr[i].getXValue().floatValue(), pointWrapperArr[i].getYValue().floatValue());
            i++;
        }
        getPath().closePath();
        this.moveNeeded = true;
    }

    private void appendClosedSpline(PointWrapper[] pointWrapperArr, float f) {
        if (pointWrapperArr == null) {
            throw new ArgumentNullException("Value of 'points' cannot be null");
        }
        if (pointWrapperArr.length < 3) {
            throw new ArgumentRangeException("Value of 'points' is not valid");
        }
        int length = (pointWrapperArr.length + 3) << 1;
        float[] fArr = new float[length];
        int i = length - 1;
        int i2 = i - 1;
        fArr[i] = pointWrapperArr[1].getYValue().floatValue();
        int i3 = i2 - 1;
        fArr[i2] = pointWrapperArr[1].getXValue().floatValue();
        int i4 = i3 - 1;
        fArr[i3] = pointWrapperArr[0].getYValue().floatValue();
        int i5 = i4 - 1;
        fArr[i4] = pointWrapperArr[0].getXValue().floatValue();
        for (int length2 = pointWrapperArr.length - 1; length2 >= 0; length2--) {
            int i6 = i5 - 1;
            fArr[i5] = pointWrapperArr[length2].getYValue().floatValue();
            i5 = i6 - 1;
            fArr[i6] = pointWrapperArr[length2].getXValue().floatValue();
        }
        int i7 = i5 - 1;
        fArr[i5] = pointWrapperArr[pointWrapperArr.length - 1].getYValue().floatValue();
        fArr[i7] = pointWrapperArr[pointWrapperArr.length - 1].getXValue().floatValue();
        appendSplineCurves(fArr, false, f);
        endPath();
    }

    private void appendCubicChain(PointWrapper[] pointWrapperArr) {
        if (pointWrapperArr == null) {
            throw new ArgumentNullException("points");
        }
        if (pointWrapperArr.length < 4 || pointWrapperArr.length % 3 != 1) {
            throw new ArgumentRangeException("points");
        }
        appendCubic(pointWrapperArr[0].getXValue().floatValue(), pointWrapperArr[0].getYValue().floatValue(), pointWrapperArr[1].getXValue().floatValue(), pointWrapperArr[1].getYValue().floatValue(), pointWrapperArr[2].getXValue().floatValue(), pointWrapperArr[2].getYValue().floatValue(), pointWrapperArr[3].getXValue().floatValue(), pointWrapperArr[3].getYValue().floatValue());
        for (int i = 4; i < pointWrapperArr.length; i += 3) {
            PathWriter path = getPath();
            float floatValue = pointWrapperArr[i].getXValue().floatValue();
            float floatValue2 = pointWrapperArr[i].getYValue().floatValue();
            int i2 = i + 1;
            float floatValue3 = pointWrapperArr[i2].getXValue().floatValue();
            float floatValue4 = pointWrapperArr[i2].getYValue().floatValue();
            int i3 = i + 2;
            path.curveTo(floatValue, floatValue2, floatValue3, floatValue4, pointWrapperArr[i3].getXValue().floatValue(), pointWrapperArr[i3].getYValue().floatValue());
        }
    }

    private void appendPolylinePoints(PointWrapper[] pointWrapperArr) {
        if (pointWrapperArr == null) {
            throw new ArgumentNullException("Value of 'points' cannot be null");
        }
        if (pointWrapperArr.length == 0) {
            throw new ArgumentRangeException("Value of 'points' cannot be empty");
        }
        if (!takeMoveNeeded() && !getPath().isClosed()) {
            if (pointWrapperArr[0].getXValue().floatValue() != currentPoint().getX() || pointWrapperArr[0].getYValue().floatValue() != currentPoint().getY()) {
                getPath().lineTo(pointWrapperArr[0].getXValue().floatValue(), pointWrapperArr[0].getYValue().floatValue());
            }
        } else {
            getPath().moveTo(pointWrapperArr[0].getXValue().floatValue(), pointWrapperArr[0].getYValue().floatValue());
        }
        for (int i = 1; i < pointWrapperArr.length; i++) {
            getPath().lineTo(pointWrapperArr[i].getXValue().floatValue(), pointWrapperArr[i].getYValue().floatValue());
        }
    }

    private void appendSmoothSegments(PointWrapper[] pointWrapperArr, int i, int i2, float f) {
        if (pointWrapperArr == null) {
            throw new ArgumentNullException("Value of 'points' cannot be null");
        }
        if (pointWrapperArr.length < 2) {
            throw new ArgumentRangeException("Value of 'points' is not valid");
        }
        if (i2 <= 0) {
            throw new ArgumentRangeException("Value of 'numberOfSegments' is not valid");
        }
        if (i < 0) {
            throw new ArgumentRangeException("Value of 'offset' is not valid");
        }
        if (i + i2 >= pointWrapperArr.length) {
            throw new ArgumentRangeException("Value of 'offset' or 'numberOfSegments' is not valid");
        }
        int i3 = i2 + 1;
        float[] fArr = new float[(i3 << 1) + 4];
        int length = fArr.length;
        int i4 = i + i3;
        if (i4 == pointWrapperArr.length) {
            i4--;
            int i5 = length - 1;
            fArr[i5] = pointWrapperArr[i4].getYValue().floatValue();
            length = i5 - 1;
            fArr[length] = pointWrapperArr[i4].getXValue().floatValue();
        }
        while (length > 0 && i4 >= 0) {
            int i6 = length - 1;
            fArr[i6] = pointWrapperArr[i4].getYValue().floatValue();
            length = i6 - 1;
            fArr[length] = pointWrapperArr[i4].getXValue().floatValue();
            i4--;
        }
        if (length > 0) {
            fArr[1] = pointWrapperArr[0].getYValue().floatValue();
            fArr[0] = pointWrapperArr[0].getXValue().floatValue();
        }
        appendSplineCurves(fArr, !(takeMoveNeeded() || getPath().isClosed()), f);
    }

    private static double computeArcAngle(double d, double d2) {
        double tan = Math.tan(Math.toRadians(d2));
        double degrees = 1.0d / Math.sqrt((d * (tan * tan)) + 1.0d);
        double degrees2 = Math.toDegrees(Math.acos(degrees));
        int i = (int) d2;
        int abs = (Math.abs(i) / 90) & 3;
        if (abs != 1) {
            if (abs == 2) {
                degrees2 += 180.0d;
            } else if (abs == 3) {
                degrees2 = 360.0d - degrees2;
            }
        } else {
            degrees2 = 180.0d - degrees2;
        }
        double d3 = d2 < 0.0d ? -degrees2 : degrees2;
        int i2 = i / 360;
        return d3 + (i2 * 360);
    }

    private void appendText(String str, FontFamily fontFamily, float f, int i, int i2, float f2, float f3, float f4, float f5, StringFormat stringFormat) {
        layoutText(str, fontFamily, f, i, 2, f2, f3, f4, f5, stringFormat);
    }

    public final void appendCubicCurve(PointF pointF, PointF pointF2, PointF pointF3, PointF pointF4) {
        appendCubic(pointF.getX(), pointF.getY(), pointF2.getX(), pointF2.getY(), pointF3.getX(), pointF3.getY(), pointF4.getX(), pointF4.getY());
    }

    public final ShapePath pathIterator() {
        return new ShapePath(getPath());
    }

    public final boolean isMultiSubpath() {
        if (!getPath().isClosed()) {
            return true;
        }
        byte[] pointTypes = getPointTypes();
        for (int i = 1; i < pointTypes.length; i++) {
            if (pointTypes[i] == 0 && (pointTypes[i - 1] & 128) == 0) {
                return true;
            }
        }
        return false;
    }

    public final void closePath() {
        getPath().markSubpath();
    }

    public final FloatRectangle createPathIterator(AffineMatrix affineMatrix) {
        return getBoundsTransformed(affineMatrix, null);
    }

    public final PathBuilder getPath() {
        return (PathBuilder) getShape();
    }

    public final void appendArc(float f, float f2, float f3, float f4, float f5, float f6) {
        double d = f3 / f4;
        double d2 = d * d;
        double startAngle = computeArcAngle(d2, f5);
        double sweepAngle = computeArcAngle(d2, f5 + f6) - startAngle;
        Arc2D.Double arc = new Arc2D.Double(f, f2, f3, f4, -startAngle, -sweepAngle, Arc2D.OPEN);
        getPath().append(arc, !takeMoveNeeded());
        if (f3 != f4 && (f5 == 270.0f || f5 == 90.0f) && f6 == 90.0f) {
            PointF current = getPath().getCurrentPoint();
            if (current != null) {
                getPath().curveTo(current.getX(), current.getY(), current.getX(), current.getY(), current.getX(), current.getY());
            }
        }
    }

    public final void endPath() {
        if (new ShapePath(getPath()).getTypes().length > 0) {
            getPath().closePath();
        }
        this.moveNeeded = true;
    }

    public final void appendCubicPoints(PointF[] pointFArr) {
        appendCubicChain(PointWrapper.ofArray(pointFArr));
    }

    public final int getPointCount() {
        return pathIterator().getPoints().length;
    }

    public final boolean hasPoints() {
        return getPath().hasPoints();
    }

    public final PointF currentPoint() {
        return getPath().getCurrentPoint();
    }

    @Override
    public final Object copy() {
        GlyphPath glyphPath = new GlyphPath((PathBuilder) getPath().copy());
        glyphPath.windingRule = this.windingRule;
        glyphPath.moveNeeded = this.moveNeeded;
        return glyphPath;
    }

    public final void flatten() {
        flattenPath(null, 0.25f);
    }

    public final void appendCubic(float f, float f2, float f3, float f4, float f5, float f6, float f7, float f8) {
        CubicCurve2D.Float curve = new CubicCurve2D.Float(f, f2, f3, f4, f5, f6, f7, f8);
        getPath().append(curve, !takeMoveNeeded());
    }

    public final void smoothPoints(PointF[] pointFArr, float f) {
        addSmoothPoints(PointWrapper.ofArray(pointFArr), f);
    }

    public final FloatRectangle getBoundsTransformed(AffineMatrix affineMatrix, PenStroke penStroke) {
        FloatRectangle limits = new FloatRectangle(new ImageWarp().toRectangle());
        FloatRectangle pathBounds = new FloatRectangle(getPath().computeBounds());
        if (!(pathBounds.getX() <= limits.getX()) && !(pathBounds.getY() <= limits.getY()) && !(pathBounds.getWidth() >= limits.getWidth()) && !(pathBounds.getHeight() >= limits.getHeight())) {
            ValueHolder holder = new ValueHolder<>(new FloatRectangle());
            if (!getPath().tryGetBounds(holder, affineMatrix, penStroke)) {
                throw new ArgumentRangeException();
            }
            return (FloatRectangle) holder.value;
        }
        return limits.copyRect();
    }

    public final void appendTextInBounds(String str, FontFamily fontFamily, int i, float f, FloatRectangle floatRectangle, StringFormat stringFormat) {
        appendText(str, fontFamily, f, i, 2, floatRectangle.getX(), floatRectangle.getY(), floatRectangle.getWidth(), floatRectangle.getHeight(), stringFormat);
    }

    public final void appendRectangle(FloatRectangle floatRectangle) {
        appendRect(floatRectangle.getX(), floatRectangle.getY(), floatRectangle.getWidth(), floatRectangle.getHeight());
    }

    public final void appendPolyline(PointF[] pointFArr) {
        appendPolylinePoints(PointWrapper.ofArray(pointFArr));
    }

    public final void appendArcInRect(FloatRectangle floatRectangle, float f, float f2) {
        appendArc(floatRectangle.getX(), floatRectangle.getY(), floatRectangle.getWidth(), floatRectangle.getHeight(), f, f2);
    }

    public final void setArcOutline(float f, float f2, float f3, float f4, float f5, float f6) {
        double d = f3 / f4;
        double d2 = d * d;
        double startAngle = computeArcAngle(d2, f5);
        double sweepAngle = computeArcAngle(d2, f5 + f6) - startAngle;
        Arc2D.Double arc = new Arc2D.Double(f, f2, f3, f4, -startAngle, -sweepAngle, Arc2D.PIE);
        GlyphPath glyphPath = new GlyphPath();
        glyphPath.getPath().append(arc, false);
        PointF[] points = glyphPath.getPathPoints();
        byte[] types = glyphPath.getPointTypes();
        PointF pointF = points[points.length - 1];
        for (int length = types.length - 1; length > 0; length--) {
            points[length] = points[length - 1];
        }
        points[0] = pointF;
        types[1] = 1;
        // Last point closes the figure with a bezier segment (0x80 | 3)
        types[types.length - 1] = -125;
        if (f5 == 0.0f && f6 % 360.0f == 0.0f) {
            points[0].setY((int) (f2 + f4 / 2.0f));
            points[1].setY(points[0].getY());
            points[points.length - 1].setY(points[0].getY());
        }
        getPath().append(new GlyphPath(points, types).getPath(), false);
        this.moveNeeded = true;
    }

    public final byte[] getPointTypes() {
        if (pathIterator().getTypes().length > 0) {
            return pathIterator().getTypes();
        }
        throw new ArgumentRangeException("Parameter is invalid");
    }

    public final void appendLineSegment(PointF pointF, PointF pointF2) {
        appendLine(pointF.getX(), pointF.getY(), pointF2.getX(), pointF2.getY());
    }

    final boolean hasSelfIntersection() {
        if (!getPath().isClosed()) {
            return false;
        }
        byte[] types = getPointTypes();
        PointF[] points = getPathPoints();
        int i = 0;
        for (int i2 = 0; i2 < types.length; i2++) {
            if ((types[i2] & 128) != 0) {
                if (i2 - i >= 2) {
                    while (true) {
                        int i3 = i + 2;
                        if (i3 > i2) {
                            break;
                        }
                        PointF pointF = points[i];
                        i++;
                        if (!GeometryUtils.isDegenerate(pointF, points[i], points[i3], 0.499f)) {
                            return true;
                        }
                    }
                }
                i = i2 + 1;
            }
        }
        return false;
    }

    public final boolean hasClosedSubpath() {
        if (getPointCount() == 0) {
            return false;
        }
        if (getPath().isClosed()) {
            return true;
        }
        byte[] types = getPointTypes();
        for (int i = 0; i < types.length; i++) {
            if ((types[i] & 128) != 0) {
                return true;
            }
        }
        return false;
    }

    public final void transform(AffineMatrix affineMatrix) {
        if (affineMatrix == null) {
            throw new ArgumentNullException("matrix");
        }
        getPath().transform(affineMatrix.getTransform());
    }

    public final GlyphPath[] getSubpaths(boolean z) {
        if (getPath().figureCount() < 2) {
            return new GlyphPath[]{(GlyphPath) copy()};
        }
        byte[] types = getPointTypes();
        int[] iArr = new int[types.length];
        int i = 0;
        for (int i2 = 0; i2 < types.length; i2++) {
            if (types[i2] == 0) {
                iArr[i] = i2;
                i++;
            }
        }
        if (i == 1) {
            return new GlyphPath[]{(GlyphPath) copy()};
        }
        PointF[] points = getPathPoints();
        List arrayList = new ArrayList();
        for (int i3 = 0; i3 < i; i3++) {
            int length = (i3 == i + (-1) ? types.length : iArr[i3 + 1]) - iArr[i3];
            byte[] bArr = new byte[length];
            PointF[] pointFArr = new PointF[length];
            for (int i4 = 0; i4 < length; i4++) {
                pointFArr[i4] = points[iArr[i3] + i4].duplicate();
                bArr[i4] = types[iArr[i3] + i4];
            }
            GlyphPath glyphPath = new GlyphPath(pointFArr, bArr);
            if (z) {
                throw new NotImplementedException();
            }
            arrayList.add(glyphPath);
        }
        return (GlyphPath[]) arrayList.toArray(new GlyphPath[arrayList.size()]);
    }

    final void replaceSegments(PointF[] pointFArr, byte[] bArr) {
        setSegments(PointWrapper.ofArray(pointFArr), bArr);
    }

    public final void appendPolygonPoints(PointF[] pointFArr) {
        appendPolygon(PointWrapper.ofArray(pointFArr));
    }

    public final PointF[] getPathPoints() {
        if (getPointCount() > 0) {
            return pathIterator().getPoints();
        }
        throw new ArgumentRangeException("Parameter is invalid");
    }

    public final void appendEllipse(float f, float f2, float f3, float f4) {
        Ellipse2D.Float ellipse = new Ellipse2D.Float(f, f2, f3, f4);
        getPath().append(ellipse, false);
        this.moveNeeded = true;
    }

    public final void appendTextAtPoint(String str, FontFamily fontFamily, int i, float f, PointF pointF, StringFormat stringFormat) {
        appendText(str, fontFamily, f, i, 2, pointF.getX(), pointF.getY(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, stringFormat);
    }

    public final void appendEllipseInRect(FloatRectangle floatRectangle) {
        appendEllipse(floatRectangle.getX(), floatRectangle.getY(), floatRectangle.getWidth(), floatRectangle.getHeight());
    }

    public final void appendRect(float f, float f2, float f3, float f4) {
        if (f3 > 0.0f && f4 > 0.0f) {
            getPath().moveTo(f, f2);
            getPath().lineTo(f + f3, f2);
            getPath().lineTo(f + f3, f2 + f4);
            getPath().lineTo(f, f2 + f4);
            getPath().closePath();
            this.moveNeeded = true;
        }
    }

    public final void appendSmoothRange(PointF[] pointFArr, int i, int i2, float f) {
        appendSmoothSegments(PointWrapper.ofArray(pointFArr), i, i2, f);
    }

    public final void setWindingRule(int i) {
        if (i < 0 || i > 1) {
            throw new PathShape.EnumArgumentException("value");
        }
        getPath().setWindingRule(PathBuilder.toWindingRule(i));
        this.windingRule = i;
    }

    public final void resetMoveNeeded() {
        this.moveNeeded = true;
    }

    public final void appendLine(float f, float f2, float f3, float f4) {
        Shape line2D = new Line2D.Float(f, f2, f3, f4);
        getPath().append(line2D, !takeMoveNeeded());
    }

    public final int getWindingRule() {
        int pathRule = getPath().getWindingRule();
        int i = this.windingRule;
        if (pathRule != i) {
            return i;
        }
        if (pathRule == 0) {
            return 0;
        }
        if (pathRule == 1) {
            return 1;
        }
        return pathRule;
    }

    public final void flattenPath(AffineMatrix affineMatrix, float f) {
        AffineTransform transform;
        if (affineMatrix != null) {
            transform = affineMatrix.getTransform();
        } else {
            transform = null;
        }
        if (!hasPoints()) {
            return;
        }
        StrokedPath strokedPath = getPath().createFlattened(transform, f);
        PathWriter pathWriter = new PathBuilder();
        pathWriter.appendIterator(strokedPath, false);
        setShape(pathWriter);
    }

    public final void appendPath(GlyphPath glyphPath, boolean z) {
        if (glyphPath == null) {
            throw new ArgumentNullException("Value of 'addingPath' cannot be null");
        }
        if (takeMoveNeeded() || getPath().isClosed() || glyphPath.getPath().isClosed()) {
            z = false;
        }
        getPath().append(glyphPath.getPath(), z);
    }

    public final void appendClosedCurves(PointF[] pointFArr, float f) {
        appendClosedSpline(PointWrapper.ofArray(pointFArr), f);
    }

    public final FloatRectangle boundsRect() {
        return getBoundsTransformed(null, null);
    }

    public final void addArc(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        appendArc(x, y, width, height, startAngle, sweepAngle);
    }

    public final void addBezier(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        appendCubic(x1, y1, x2, y2, x3, y3, x4, y4);
    }

    public final void addBeziers(PointF[] points) {
        appendCubicPoints(points);
    }

    public final void addClosedCurve(PointF[] points, float tension) {
        appendClosedCurves(points, tension);
    }

    public final void addCurve(PointF[] points, int offset, int count, float tension) {
        appendSmoothRange(points, offset, count, tension);
    }

    public final void addEllipse(float x, float y, float width, float height) {
        appendEllipse(x, y, width, height);
    }

    public final void addLine(float x1, float y1, float x2, float y2) {
        appendLine(x1, y1, x2, y2);
    }

    public final void addLines(PointF[] points) {
        appendPolyline(points);
    }

    public final void addPie(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        setArcOutline(x, y, width, height, startAngle, sweepAngle);
    }

    public final void addPolygon(PointF[] points) {
        appendPolygonPoints(points);
    }

    public final void addRectangle(float x, float y, float width, float height) {
        appendRect(x, y, width, height);
    }

    public final void closeFigure() {
        endPath();
    }

    public final PointF getLastPoint() {
        return currentPoint();
    }

    public final PointF[] getPoints() {
        return getPathPoints();
    }
}
