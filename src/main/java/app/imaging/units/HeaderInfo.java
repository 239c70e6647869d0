/*
 * Static helpers for graphics units, resolution and shapes. They convert values between integer
 * unit codes through a shared intermediate unit, build scale transforms from those conversions,
 * compare numbers within fixed tolerances, apply gamma to ARGB values, smooth bitmaps, and snap
 * shapes to rectangles or to two-decimal coordinates. Pixel-unit conversions depend on a device
 * resolution that is measured once from a 1x1 bitmap's graphics context and kept in static fields.
 * The headless flag and the screen size are cached the same way on first use.
 */
package app.imaging.units;

import app.exceptions.ArgumentRangeException;
import app.geom.GeometryUtils;
import app.graphics.geom.GlyphPath;
import app.graphics.geometry.ArgbColor;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.Blending;
import app.graphics.geometry.MutablePoint;
import app.graphics.geometry.PointF;
import pdf.file.PdfPlaceholder;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Array;

public class HeaderInfo {
    /**
     * Resolution of a 1x1 bitmap context. A value of 0 means it has not been measured yet, and
     * either getter fills both fields at once.
     */
    private static float horizontalDpi;
    private static float verticalDpi;

    public static float getHorizontalDpi() {
        if (horizontalDpi == 0.0f) {
            GraphicsContext gc = GraphicsContext.forImage(new Bitmap2(1, 1));
            horizontalDpi = gc.getHorizontalResolution();
            verticalDpi = gc.getVerticalResolution();
        }
        return horizontalDpi;
    }

    /**
     * Gives a factor for unit codes i and i2. Equal codes other than 2 give f divided by the
     * cached vertical DPI, so f=48 at 96 DPI gives 0.5. Equal codes, or the pair 1 and 2 in either
     * order, give 1.0.
     */
    public static float convertFloat(int i, int i2, float f) {
        double d;
        if (i == i2 && f != getVerticalDpi() && i2 != 2) {
            d = f / getVerticalDpi();
        } else if (i == i2 || ((i == 1 && i2 == 2) || (i2 == 1 && i == 2))) {
            d = 1.0d;
        } else {
            // In this branch i2 no longer matters: the factor is f times one unit of i expressed
            // in unit 4. For example, i=3 and f=2 gives 2/72.
            d = f * convertUnits(i, 4, 1.0d);
        }
        return (float) d;
    }

    /**
     * Uses the cached vertical DPI for both source and target, so a conversion between pixel codes
     * 0, 1 and 2 returns d unchanged.
     */
    public static double convertUnits(int i, int i2, double d) {
        return convertUnitsWithDpi(i, i2, d, getVerticalDpi(), getVerticalDpi());
    }

    // Blends each pixel half-and-half with the average of itself and its four neighbours.
    public static Bitmap2 smoothImage(Bitmap2 bitmap2) {
        Bitmap2 bitmap22;
        // Images with the extended flag are drawn into a new bitmap of a fixed format instead of
        // being copied. The smoothed pixels are then written into that bitmap.
        if (Blending.hasExtendedFlag(bitmap2.getPixelFormat())) {
            bitmap22 = new Bitmap2(bitmap2.getWidth(), bitmap2.getHeight(), 2498570);
            GraphicsContext.forImage(bitmap22).drawImage(bitmap2, new MutablePoint(0, 0));
        } else {
            bitmap22 = (Bitmap2) bitmap2.copy();
        }
        int width = bitmap2.getWidth();
        int height = bitmap2.getHeight();
        // Snapshot of all A, R, G and B values indexed [x][y][channel]. Each average therefore
        // reads original pixels and never ones already smoothed in this pass.
        int[][][] iArr = (int[][][]) Array.newInstance(int.class, new int[]{width, height, 4});
        for (int i = 0; i < width; i++) {
            for (int i2 = 0; i2 < height; i2++) {
                ArgbColor pixel = bitmap2.getPixel(i, i2);
                iArr[i][i2][0] = pixel.getAlpha() & 255;
                iArr[i][i2][1] = pixel.getRed() & 255;
                iArr[i][i2][2] = pixel.getGreen() & 255;
                iArr[i][i2][3] = pixel.getBlue() & 255;
            }
        }
        for (int i3 = 0; i3 < width; i3++) {
            for (int i4 = 0; i4 < height; i4++) {
                int[] iArr2 = iArr[i3][i4];
                int i5 = iArr2[0] + 0;
                int i6 = iArr2[1] + 0;
                int i7 = iArr2[2] + 0;
                int i8 = iArr2[3] + 0;
                // Neighbour indices are clamped to the image. At a border the pixel itself stands
                // in for the missing neighbour, and a 1x1 image comes back unchanged.
                int max = Math.max(0, i3 - 1);
                int min = Math.min(width - 1, i3 + 1);
                int max2 = Math.max(0, i4 - 1);
                int min2 = Math.min(height - 1, i4 + 1);
                int[] iArr3 = iArr[i3][i4];
                // Integer division truncates. A channel of 100 with four neighbours of 0 averages
                // to 20 and becomes (100+20)/2 = 60. Alpha is smoothed like the colour channels.
                int i9 = ((((i5 + iArr[max][i4][0]) + iArr[i3][min2][0]) + iArr[i3][max2][0]) + iArr[min][i4][0]) / 5;
                int[] iArr4 = iArr[i3][i4];
                int i10 = ((((i6 + iArr[max][i4][1]) + iArr[i3][min2][1]) + iArr[i3][max2][1]) + iArr[min][i4][1]) / 5;
                int[] iArr5 = iArr[i3][i4];
                int i11 = ((((i7 + iArr[max][i4][2]) + iArr[i3][min2][2]) + iArr[i3][max2][2]) + iArr[min][i4][2]) / 5;
                int[] iArr6 = iArr[i3][i4];
                bitmap22.setPixel(i3, i4, ArgbColor.ofArgb((iArr3[0] + i9) / 2, (iArr4[1] + i10) / 2, (iArr5[2] + i11) / 2, (iArr6[3] + ((((i8 + iArr[max][i4][3]) + iArr[i3][min2][3]) + iArr[i3][max2][3]) + iArr[min][i4][3]) / 5) / 2));
            }
        }
        return bitmap22;
    }

    /**
     * Converts d by dividing by the source unit's factor into unit 4 and then multiplying by the
     * target's factor. Pixel codes use f for the source and f2 for the target. For example, 96
     * pixels at f=96 converted to code 3 gives 96/96*72 = 72.
     */
    public static double convertUnitsWithDpi(int i, int i2, double d, float f, float f2) {
        // When both codes are pixel codes and the resolutions match, the conversion is the
        // identity and is skipped.
        if (isPixelUnit(i) && isPixelUnit(i2) && f == f2) {
            return d;
        }
        switch (i) {
            case 0:
            case 1:
            case 2:
                d /= (double) f;
                break;
            case 3:
                d /= 72.0d;
                break;
            case 4:
                break;
            case 5:
                d /= 300.0d;
                break;
            case 6:
                // This constant is the float nearest 25.4 widened to double, so results differ
                // slightly from an exact 25.4.
                d /= 25.399999618530273d;
                break;
            default:
                // An invalid source code throws before the target code is examined.
                throw new ArgumentRangeException("Invalid GraphicsUnit");
        }
        switch (i2) {
            case 0:
            case 1:
            case 2:
                return d * ((double) f2);
            case 3:
                return d * 72.0d;
            case 4:
                return d;
            case 5:
                return d * 300.0d;
            case 6:
                return d * 25.399999618530273d;
            default:
                throw new ArgumentRangeException("Invalid GraphicsUnit");
        }
    }

    public static boolean isPixelUnit(int i) {
        return i == 1 || i == 2 || i == 0;
    }

    /**
     * Maps the byte to 0..1, raises it to d and rescales it to 0..255 with rounding. For example,
     * 128 with d=2.2 gives about 0.2195*255, which rounds to 56. The mask keeps only the low 8
     * bits of the result.
     */
    public static int gammaChannel(byte b, double d) {
        return (int) (Math.round(Math.pow((b & 255) / 255.0d, d) * 255.0d) & 255L);
    }

    public static int compareFloats(float f, float f2) {
        return compareWithTolerance((double) f, (double) f2, 0.03f);
    }

    public static int compareDoubles(double d, double d2) {
        return compareWithTolerance(d, d2, 0.005f);
    }

    /**
     * Returns 0 when the gap is under the tolerance, otherwise the sign of d - d2. With 0.03,
     * comparing 1.0 and 1.02 gives 0 while 1.0 and 1.05 gives -1. The tolerance is widened from a
     * float. A NaN difference also yields 0, since casting a NaN signum to int gives 0.
     */
    public static int compareWithTolerance(double d, double d2, float f) {
        double d3 = d - d2;
        if (Math.abs(d3) < f) {
            return 0;
        }
        return (int) Math.signum(d3);
    }

    public static Shape transformShape(Shape shape, AffineTransform affineTransform) {
        return simplifyRectangle(affineTransform.createTransformedShape(shape));
    }

    // Replaces a closed four-point polyline that forms an axis-aligned rectangle by a Rectangle2D.
    public static Shape simplifyRectangle(Shape shape) {
        Shape shape2 = shape;
        if (shape == null) {
            return null;
        }
        Point2D.Double[] drArr = new Point2D.Double[4];
        // An empty path skips the whole block and returns the input.
        PathIterator pathIterator = shape.getPathIterator((AffineTransform) null);
        if (!pathIterator.isDone()) {
            boolean z = false;
            int i = 0;
            while (!pathIterator.isDone()) {
                double[] dArr = new double[6];
                int currentSegment = pathIterator.currentSegment(dArr);
                // Segment codes follow PathIterator: 0 and 1 are move and line, 2 and 3 are
                // curves, and 4 closes the path. Any curve, or a close before four points, keeps
                // the original shape.
                if (currentSegment != 0 && currentSegment != 1) {
                    if (currentSegment == 2 || currentSegment == 3 || ((currentSegment == 4 && i < 4) ? 1 : 0) != 0) {
                        z = true;
                    }
                } else if (i < 4) {
                    drArr[i] = new Point2D.Double(dArr[0], dArr[1]);
                    i++;
                } else if (!new Point2D.Double(dArr[0], dArr[1]).equals(drArr[i % 4])) {
                    z = true;
                }
                if (z) {
                    return shape;
                }
                pathIterator.next();
            }
            if (i < 4) {
                return shape;
            }
            double x = drArr[0].getX();
            double y = drArr[0].getY();
            // Coordinates only ever decrease, so for an axis-aligned rectangle this ends on the
            // corner with the smallest x and y. The 1e-7 slack lets nearly equal coordinates count
            // as equal.
            for (int i2 = 0; i2 < 4; i2++) {
                if (drArr[i2].getX() - x <= 1.0E-7d && drArr[i2].getY() - y <= 1.0E-7d) {
                    x = drArr[i2].getX();
                    y = drArr[i2].getY();
                }
            }
            // Along one of the two edges meeting at point 1 the x difference is zero, so the
            // larger difference is the width; the height is found the same way. For the corners
            // (0,0),(0,5),(3,5),(3,0) this gives width 3 and height 5 at the origin.
            double max = Math.max(Math.abs(drArr[1].getX() - drArr[0].getX()), Math.abs(drArr[1].getX() - drArr[2].getX()));
            double max2 = Math.max(Math.abs(drArr[1].getY() - drArr[0].getY()), Math.abs(drArr[1].getY() - drArr[2].getY()));
            // Converts only if the diagonals are exactly equal and the edges alternate exactly
            // between vertical and horizontal.
            if (GeometryUtils.distanceD(drArr[0].getX(), drArr[0].getY(), drArr[2].getX(), drArr[2].getY()) == GeometryUtils.distanceD(drArr[1].getX(), drArr[1].getY(), drArr[3].getX(), drArr[3].getY()) && ((drArr[0].getX() == drArr[1].getX() && drArr[1].getY() == drArr[2].getY() && drArr[2].getX() == drArr[3].getX() && drArr[3].getY() == drArr[0].getY()) || (drArr[0].getY() == drArr[1].getY() && drArr[1].getX() == drArr[2].getX() && drArr[2].getY() == drArr[3].getY() && drArr[3].getX() == drArr[0].getX()))) {
                shape2 = new Rectangle2D.Double(x, y, max, max2);
            }
        }
        return shape2;
    }

    public static int applyDefaultGamma(int i) {
        return applyGammaArgb(i, -1.0d);
    }

    /**
     * A gamma of -1 selects 2.2. Alpha is adjusted like the colour channels, so 0xFF808080 becomes
     * 0xFF383838.
     */
    public static int applyGammaArgb(int i, double d) {
        if (d == -1.0d) {
            d = 2.2d;
        }
        // The byte cast keeps only the low 8 bits, so the choice between >>> and >> does not
        // change the channel value.
        int gammaChannel = gammaChannel((byte) (i >>> 24), d);
        int gammaChannel2 = gammaChannel((byte) (i >> 16), d);
        return gammaChannel((byte) i, d) | (gammaChannel((byte) (i >> 8), d) << 8) | (gammaChannel2 << 16) | (gammaChannel << 24);
    }

    /**
     * The scale is f in unit i expressed in pixel code 2. For unit 1, or any scale within the tiny
     * threshold of 1, the given transform object itself is returned.
     */
    public static AffineTransform applyUnitScale(AffineTransform affineTransform, int i, float f) {
        AffineTransform affineTransform2 = null;
        if (i != 1) {
            double convertUnits = convertUnits(i, 2, (double) f);
            if (Math.abs(convertUnits - 1.0d) > 1.401298464324817E-45d) {
                affineTransform2 = AffineTransform.getScaleInstance(convertUnits, convertUnits);
            }
        }
        if (affineTransform2 == null) {
            return affineTransform;
        }
        // concatenate applies the given transform first, then the uniform scale. The result is a
        // new object, and the argument is not modified.
        affineTransform2.concatenate(affineTransform);
        return affineTransform2;
    }

    /**
     * Rectangles are handled by simplifyRectangle first. Other paths keep their point types while
     * each coordinate is rounded to two decimals.
     */
    public static Shape roundShape(Shape shape) {
        if (shape == null) {
            return null;
        }
        Shape simplifyRectangle = simplifyRectangle(shape);
        if (!(simplifyRectangle instanceof Rectangle2D)) {
            GlyphPath fromShape = GlyphPath.fromShape(shape);
            // An empty path is returned as given, although the GlyphPath has already been built
            // from it.
            if (shape.getPathIterator((AffineTransform) null).isDone()) {
                return shape;
            }
            PointF[] points = fromShape.getPoints();
            byte[] pointTypes = fromShape.getPointTypes();
            PointF[] pointFArr = new PointF[points.length];
            for (int i = 0; i < points.length; i++) {
                pointFArr[i] = new PointF(((float) Math.round(points[i].getX() * 100.0f)) / 100.0f, ((float) Math.round(points[i].getY() * 100.0f)) / 100.0f);
            }
            return new GlyphPath(pointFArr, pointTypes).getPath();
        } else if (simplifyRectangle instanceof Rectangle) {
            return simplifyRectangle;
        } else {
            Rectangle2D bounds2D = simplifyRectangle.getBounds2D();
            // The edges are rounded and the size is then taken from the rounded edges, so edges
            // snap consistently. For example, x=1.234 and w=2.345 give left 1.23, right 3.58 and
            // width 2.35.
            float round = ((float) Math.round(bounds2D.getX() * 100.0d)) / 100.0f;
            float round2 = ((float) Math.round(bounds2D.getY() * 100.0d)) / 100.0f;
            return new Rectangle2D.Float(round, round2, (((float) Math.round((bounds2D.getX() + bounds2D.getWidth()) * 100.0d)) / 100.0f) - round, (((float) Math.round((bounds2D.getY() + bounds2D.getHeight()) * 100.0d)) / 100.0f) - round2);
        }
    }

    /**
     * Starts from one unit of the context's unit expressed in pixel code 1, multiplied by the
     * context's unit scale unless the unit is 1. At 96 DPI, unit 3 with scale 1 gives 96/72 ≈
     * 1.333.
     */
    public static AffineTransform getScaleTransform(GraphicsContext graphicsContext) {
        float convertUnits = (float) convertUnits(graphicsContext.getUnit(), 1, 1.0d);
        if (graphicsContext.getUnit() != 1) {
            convertUnits *= graphicsContext.getUnitScale();
        }
        // For a non-pixel unit, when the context's resolution differs from the cached one, each
        // axis is scaled by its own resolution ratio. With a 192 DPI context, 1.333 becomes about
        // 2.667 on both axes.
        if (!isPixelUnit(graphicsContext.getUnit()) && (graphicsContext.getHorizontalResolution() != getHorizontalDpi() || graphicsContext.getVerticalResolution() != getVerticalDpi())) {
            float horizontalDpi2 = graphicsContext.getHorizontalResolution() / getHorizontalDpi();
            float verticalDpi2 = graphicsContext.getVerticalResolution() / getVerticalDpi();
            return AffineTransform.getScaleInstance((double) (convertUnits * horizontalDpi2), (double) (convertUnits * verticalDpi2));
        }
        return AffineTransform.getScaleInstance((double) convertUnits, (double) convertUnits);
    }

    public static float getVerticalDpi() {
        if (verticalDpi == 0.0f) {
            GraphicsContext gc = GraphicsContext.forImage(new Bitmap2(1, 1));
            horizontalDpi = gc.getHorizontalResolution();
            verticalDpi = gc.getVerticalResolution();
        }
        return verticalDpi;
    }

    // 0 = not yet determined, 1 = display available, 2 = headless
    private static int headlessState;
    private static int defaultDpi = 96;
    private static PdfPlaceholder size;

    /**
     * Computed once. When GraphicsEnvironment reports a display, an exception while obtaining the
     * default toolkit still counts as headless.
     */
    public static boolean isHeadless() {
        if (headlessState == 0) {
            boolean headless = GraphicsEnvironment.isHeadless();
            if (!headless) {
                try {
                    Toolkit.getDefaultToolkit();
                } catch (Exception e) {
                    headless = true;
                }
            }
            headlessState = headless ? 2 : 1;
        }
        return headlessState > 1;
    }

    /**
     * Returns the value stored in the field, 96 as initialised, not the resolution measured by the
     * DPI getters.
     */
    public static int getDefaultDpi() {
        return defaultDpi;
    }

    /**
     * Cached after the first call, so later display changes are not seen. Headless environments
     * get a fixed 800x600.
     */
    public static PdfPlaceholder getScreenSize2() {
        if (size == null) {
            if (HeaderInfo.isHeadless()) {
                size = new PdfPlaceholder(800, 600);
            } else {
                size = new PdfPlaceholder(Toolkit.getDefaultToolkit().getScreenSize().width, Toolkit.getDefaultToolkit().getScreenSize().height);
            }
        }

        return size;
    }

    /**
     * All four values go through the same linear conversion without an offset, so position and
     * size scale alike. For example, (72,0,144,72) from code 3 to code 6 gives about
     * (25.4,0,50.8,25.4).
     */
    public static FloatRectangle convertRectUnits(int i, int i2, FloatRectangle floatRectangle) {
        return new FloatRectangle((float) HeaderInfo.convertUnits(i, i2, (double) floatRectangle.getX()), (float) HeaderInfo.convertUnits(i, i2, (double) floatRectangle.getY()), (float) HeaderInfo.convertUnits(i, i2, (double) floatRectangle.getWidth()), (float) HeaderInfo.convertUnits(i, i2, (double) floatRectangle.getHeight()));
    }
}
