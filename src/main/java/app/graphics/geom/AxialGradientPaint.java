/*
 * Builds a linear gradient paint from either a rectangle with a direction angle or a start and end
 * point, plus two colors and optionally blend factors or an explicit color blend. Every
 * constructor ends in setParameters or initFromPoints. Both call reset, store the colors, bounds,
 * angle and points, and then call updateTransform, which turns the angle into a gradient transform
 * around the rectangle centre. setStops expands blend factors into explicit colors and positions
 * and hands them to setBlend, as setColorBlend does directly; setBlend validates the stops and
 * then normalizes them. buildPaint copies the object and createPaint reads the colors, blend or
 * stops, cycle method, points and transform of that copy to build a LinearGradientPaint.
 */
package app.graphics.geom;

import app.mapping.GenericList;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.Maths;
import app.geom.PointWrapper;
import app.geom.BlockContext;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.NotImplementedException;
import app.exceptions.NullReferenceException;
import app.messages.EnumArgumentException;
import app.graphics.geometry.ArgbColor;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.MutablePoint;
import app.graphics.geometry.PointF;
import app.graphics.geometry.TransformedPaint;
import app.paint.gradient.CycleMethod;
import app.paint.gradient.LinearGradientPaint;
import app.imaging.units.HeaderInfo;

import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Linear gradient paint defined by a bounding rectangle, a direction angle and
 * two colors, blend factors or a color blend.
 */
public final class AxialGradientPaint extends TransformedPaint {
    /**
     * Blend factors and their positions.
     *
     * @see #getStops()
     */
    private FloatPairBuffer stops;
    /**
     * Object that defines a multicolor linear gradient and the
     * position of each color along a gradient line.
     */
    private ColorStops colorBlend;
    /**
     * Cycle method of gradient fill.
     */
    private int cycleMethod;
    /**
     * Passed to LinearGradientPaint; in createPaint it also makes the blend colors go through
     * HeaderInfo.applyDefaultGamma when the paint is not stops-based.
     */
    private boolean objectBoundingBox = false;
    /**
     * The gradient's bound rectangle.
     */
    private FloatRectangle bounds = new FloatRectangle();
    /**
     * Set from isAngleScalable; when true and the angle is not on an axis, updateTransform
     * replaces the plain rotation with a matrix built from three adjusted rectangle corners.
     */
    private boolean relativeTransform = false;
    /**
     * Set by setBlend; createPaint then prefers colorBlend over stops. reset leaves this flag
     * unchanged.
     */
    private boolean blendActive = false;
    /**
     * True if the gradient is based on stops, False if
     * the gradient is based on blending.
     */
    private boolean stopsBased = false;
    /**
     * Direction in degrees; reset restores 45, and updateTransform rotates by it.
     */
    private double angle = 45.0;
    private boolean enabled = false;
    private boolean colorsCompatible = false;
    /**
     * The gradient's start point.
     */
    private PointF startPoint =
            new PointF(0f, 0f);
    /**
     * The gradient's end point.
     */
    private PointF endPoint =
            new PointF(0f, 0f);
    /**
     * Starting color of the gradient.
     */
    private ArgbColor startColor =
            new ArgbColor();
    /**
     * Ending color of the gradient.
     */
    private ArgbColor endColor =
            new ArgbColor();
    /**
     * Passed to LinearGradientPaint as scale factors; createPaint sets both to 1 whenever it uses
     * a blend or stops.
     */
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

    /**
     * Holds the last paint built by buildPaint; setColors, setBlend and the point constructor
     * clear it.
     */
    private LinearGradientPaint cachedPaint = null;

    /**
     * Turns the wrapped points into 2-D points and copies the colors before building the gradient
     * from them.
     */
    private AxialGradientPaint(
            PointWrapper startPoint,
            PointWrapper endPoint,
            ArgbColor startColor,
            ArgbColor endColor) {
        MutablePoint sc = PointWrapper.asPoint3D(startPoint);
        MutablePoint ec = PointWrapper.asPoint3D(endPoint);

        MutablePoint inq = PointWrapper.toPoint3D(startPoint);
        MutablePoint inv = PointWrapper.toPoint3D(endPoint);

        PointF sp = PointWrapper.toPoint(startPoint);
        PointF ep = PointWrapper.toPoint(endPoint);
        ArgbColor sColor, eColor;

        if (!sc.equals(ec) ||
                !inq.equals(inv)) {
            sColor = startColor.copy();
            eColor = endColor.copy();
        } else {
            sp = PointWrapper.toPoint(startPoint);
            ep = PointWrapper.toPoint(endPoint);

            sColor = startColor.copy();
            eColor = endColor.copy();
        }

        // Derives bounds, angle, points and transform from the two points.
        initFromPoints(sp, ep, sColor, eColor, 0);

        this.cachedPaint = null;
    }

    /**
     * Rejects a rectangle with zero width or height, then builds the gradient at the given angle;
     * isAngleScalable picks the corner-fitting transform.
     */
    public AxialGradientPaint(
            FloatRectangle rect,
            ArgbColor startColor,
            ArgbColor endColor,
            float angle,
            boolean isAngleScalable) {
        validateRect(rect);
        setParameters(rect, startColor, endColor, angle, isAngleScalable, 0);
    }

    private AxialGradientPaint(FloatRectangle rect,
                               ArgbColor startColor,
                               ArgbColor endColor,
                               int linearGradientMode) {
        // Only modes 0 to 3 are accepted; angleForMode maps each one to a fixed angle.
        if (linearGradientMode < 0 ||
                linearGradientMode > 3)
            throw new EnumArgumentException("linearGradientMode");

        validateRect(rect);
        setParameters(rect, startColor, endColor,
                angleForMode(linearGradientMode), false, 0);
    }

    public AxialGradientPaint(PointF startPoint,
                              PointF endPoint,
                              ArgbColor startColor,
                              ArgbColor endColor) {
        // Wraps both points and copies both colors before the private constructor takes over.
        this(PointWrapper.of(startPoint), PointWrapper.of(endPoint), startColor.copy(), endColor.copy());
    }

    /**
     * Reduces two points to a bounding rectangle plus an angle. Example: start (10,20), end (0,0)
     * gives width -10 and height -20, so the origin is (0,0). Both sizes are flipped positive with
     * both inverse flags set, atan(20/10) is 63.43 degrees, the width flip makes it 116.57 and the
     * height flip makes it 243.43.
     */
    private void initFromPoints(PointF startPoint,
                                PointF endPoint,
                                ArgbColor sColor,
                                ArgbColor eColor,
                                int convertTo) {
        if (startPoint == null || endPoint == null) {
            throw new ArgumentRangeException("Argument of 'point1' or 'point2' is invalid");
        }
        // Clears the transform, bounds, blend and stops first, so any blend set earlier is lost.
        this.reset();
        boolean inverseAngleOfWidth = false;
        boolean inverseAngleOfHeight = false;
        // Cycle method 0 maps to REPEAT in createPaint.
        this.cycleMethod = 0;
        // Set first and second points.
        this.startColor = ArgbColor.fromPacked(
                sColor.getArgb());
        this.endColor = ArgbColor.fromPacked(
                eColor.getArgb());

        // A gradient built from points always uses the plain rotation transform, never the
        // corner-fitting one.
        relativeTransform = false;
        this.bounds.setWidth(endPoint.getX() - startPoint.getX());
        this.bounds.setHeight(endPoint.getY() - startPoint.getY());
        // The origin takes the smaller coordinate on each axis, so the rectangle is valid
        // whichever way the points run.
        this.bounds.setX(this.bounds.getWidth() < 0.0f ? endPoint.getX() : startPoint.getX());
        this.bounds.setY(this.bounds.getHeight() < 0.0f ? endPoint.getY() : startPoint.getY());

        if (this.bounds.getWidth() < 0.0f) {
            this.bounds.setWidth(-this.bounds.getWidth());
            inverseAngleOfWidth = true;
        }
        if (this.bounds.getHeight() < 0.0f) {
            this.bounds.setHeight(-this.bounds.getHeight());
            inverseAngleOfHeight = true;
        }

        // A height within about 1e-5 of zero is a horizontal line. The rectangle becomes a square
        // centred on it, with angle 0, or 180 when the end lies left of the start. Example: (0,5)
        // to (10,5) gives bounds (0,0,10,10).
        if (this.bounds.getHeight() >= -9.999999747378752e-06 &&
                this.bounds.getHeight() <= 9.999999747378752e-06) {
            this.bounds.setHeight(this.bounds.getWidth());
            this.bounds.setY(this.bounds.getY() - this.bounds.getHeight() / 2f);
            angle = inverseAngleOfWidth ? 180.0 : 0.0;
        } else if (this.bounds.getWidth() >= -9.999999747378752e-06 &&
                this.bounds.getWidth() <= 9.999999747378752e-06) {
            this.bounds.setWidth(this.bounds.getHeight());
            this.bounds.setX(this.bounds.getX() - this.bounds.getWidth() / 2f);
            angle = inverseAngleOfHeight ? 270.0 : 90.0;
        } else {
            // atan of height over width gives the first-quadrant angle; the two flips mirror it
            // into the quadrant that the points actually span.
            double baseAngle = Math.toDegrees(Math.atan(this.bounds.getHeight() / this.bounds.getWidth()));
            if (inverseAngleOfWidth) {
                baseAngle = 180.0 - baseAngle;
            }
            if (inverseAngleOfHeight) {
                baseAngle = 360.0 - baseAngle;
            }
            angle = baseAngle;
        }
        // The points always lie on the top edge of the bounds, from left to right; only the
        // transform carries the direction.
        this.startPoint.setX(this.bounds.getX());
        this.startPoint.setY(this.bounds.getY());
        this.endPoint.setX(this.bounds.getX() + this.bounds.getWidth());
        this.endPoint.setY(this.bounds.getY());

        updateTransform();
    }

    /**
     * Requires at least two colors, equal array lengths, a first position within 1e-7 of 0 and a
     * last position within 1e-7 of 1; otherwise it throws ArgumentRangeException.
     */
    private void setBlend(ColorStops value) {
        if (value == null)
            throw new ArgumentRangeException("ColorBlend value can not be null");
        if (value.getColors().length < 2) {
            throw new ArgumentRangeException("ColorBlend's colors array length can not be less than 2");
        }

        if (value.getColors().length != value.getPositions().length)
            throw new ArgumentRangeException("ColorBlend's positions and colors arrays must have the same length");

        if (Maths.roundTo(
                Maths.absFloat(value.getPositions()[0]), 7) >
                1.0000000116860974e-07) {
            throw new ArgumentRangeException("The ColorBlend's first position value must be equal to 0.0 (but have " +
                    value.getPositions()[0] + ")");
        }
        if (Maths.roundTo(
                Maths.absFloat(value.getPositions()[value.getPositions().length - 1] - 1.0f), 7) >
                1.0000000116860974e-07) {
            throw new ArgumentRangeException("The ColorBlend's last position value must be equal to 1.0");
        }
        // Stores the normalized copy rather than the given object and marks the blend as the color
        // source.
        colorBlend = AxialGradientPaint.normalizeBlend(value);
        this.blendActive = true;
        this.cachedPaint = null;
    }

    /**
     * Maps mode 0 to 0, 1 to 90, 2 to 45 and 3 to 135 degrees; any other value falls through to 0.
     */
    private static double angleForMode(int linearGradientMode) {
        switch (linearGradientMode) {
            case 1:
                return 90.0;
            case 2:
                return 45.0;
            case 3:
                return 135.0;
        }
        return 0.0;
    }

    /**
     * Public entry point to the private mode-based constructor.
     */
    public static AxialGradientPaint create(
            FloatRectangle rect,
            ArgbColor startColor,
            ArgbColor endColor,
            int linearGradientMode) {
        return new AxialGradientPaint(rect, startColor, endColor, linearGradientMode);
    }

    /**
     * Builds the gradient transform from the bounds and angle. Relative to the centre it scales by
     * the rectangle's extent along and across the direction divided by its width and height, and
     * then rotates by the angle. Example: for a 100 by 50 rectangle at 45 degrees, both extents
     * are 106.07, so dx is 1.0607 and dy is 2.1213.
     */
    private void updateTransform() {
        Point2D[] pts = new Point2D[]{
                new Point2D.Double(0.0, 0.0),
                new Point2D.Double(0.0, 0.0),
                new Point2D.Double(0.0, 0.0)};

        // Determine initial rectangle
        Rectangle2D rect2 = new Rectangle2D.Double(
                this.getBounds().getX(),
                this.getBounds().getY(),
                this.getBounds().getWidth(),
                this.getBounds().getHeight());

        double rads = Math.toRadians(angle);
        double cos = Math.cos(rads), sin = Math.sin(rads);
        double absCos = Math.abs(cos), absSin = Math.abs(sin);

        Point2D pr = new Point2D.Double(rect2.getX() + rect2.getWidth() / 2d, rect2.getY() +
                rect2.getHeight() / 2d);

        // wmax is the length of the rectangle's projection onto the gradient direction, so the
        // stretched top edge covers the whole rectangle after rotation.
        double wmax = rect2.getWidth() * absCos + rect2.getHeight() * absSin;
        double wmin = rect2.getWidth();

        double hmax = absSin * rect2.getWidth() + absCos * rect2.getHeight();
        double hmin = rect2.getHeight();

        double dx = wmax / wmin;
        double dy = hmax / hmin;

        // Composes onto the current gradient transform; both callers run reset first, which sets
        // it to a new default AffineMatrix.
        AffineMatrix mMatrix = this.getGradientTransform();
        AffineTransform matrix = mMatrix.getTransform();

        // Applied to a point, these steps move the centre to the origin, scale, rotate and move
        // back, so both scaling and rotation happen about the centre.
        matrix.translate(pr.getX(), pr.getY());
        matrix.rotate(rads);
        matrix.scale(dx, dy);
        matrix.translate(-pr.getX(), -pr.getY());

        this.setGradientTransform(new AffineMatrix(matrix));

        // The corner-fitting path runs only when the caller asked for a scalable angle and neither
        // cos nor sin is near zero.
        if (relativeTransform && !BlockContext.isNearZero(cos) && !BlockContext.isNearZero(sin)) {
            // Transform initial rectangle
            double x1 = rect2.getX();
            double y1 = rect2.getY();

            double x2 = rect2.getX() + rect2.getWidth();
            double y2 = rect2.getY() + rect2.getHeight();

            // The top-left, top-right and bottom-left corners are pushed through the rotation and
            // then moved onto lines that keep the gradient perpendicular to the rectangle's
            // diagonal proportions.
            pts[0].setLocation(x1, y1);
            pts[1].setLocation(x2, y1);
            pts[2].setLocation(x1, y2);

            BlockContext.transformPoints(matrix, pts);

            // Move the transformed corners along the rectangle edges, depending on the quadrant of the angle.
            if (sin > 0f && cos > 0f) {
                double tng = rect2.getWidth() / rect2.getHeight() *
                        Math.tan(rads);
                double perpend = -1.0 / tng;

                final int index0 = 0;
                pts[index0].setLocation(pts[index0].getX(), (pts[index0].getX() - rect2.getX()) *
                                perpend +
                                rect2.getY());

                final int index1 = 1;
                pts[index1].setLocation(
                        (pts[index1].getY() - y2) / perpend +
                                x2, pts[index1].getY());

                final int index2 = 2;
                pts[index2].setLocation(
                        (pts[index2].getY() - rect2.getY()) / perpend +
                                rect2.getX(), pts[index2].getY());
            } else if (sin > 0f && cos < 0f) {
                // Second quadrant: subtracting a quarter turn makes the tangent relative to that
                // quadrant's start before the same slide is applied.
                double rads1 = rads - 1.5707963267948966;
                double tng = rect2.getWidth() / rect2.getHeight() *
                        Math.tan(rads1);
                double perpend = -1.0 / tng;

                final int index0 = 0;
                pts[index0].setLocation(
                        (pts[index0].getY() - y2) / perpend +
                                x2, pts[index0].getY());

                final int index1 = 1;
                pts[index1].setLocation(pts[index1].getX(),
                        (pts[index1].getX() - x2) * perpend +
                                y2);

                final int index2 = 2;
                pts[index2].setLocation(pts[index2].getX(),
                        perpend * (pts[index2].getX() - rect2.getX()) + rect2.getY());
            } else if (sin < 0f && cos < 0f) {
                // Third quadrant: tan already has the right sign here, so the plain angle is used
                // with the corners paired to the opposite edges.
                double tng = rect2.getWidth() / rect2.getHeight() *
                        Math.tan(rads);
                double perpend = -1.0 / tng;

                final int index0 = 0;
                pts[index0].setLocation(pts[index0].getX(), (pts[index0].getX() - x2) *
                                perpend +
                                y2);

                final int index1 = 1;
                pts[index1].setLocation(
                        (pts[index1].getY() - rect2.getY()) / perpend +
                                rect2.getX(), pts[index1].getY());

                final int index2 = 2;
                pts[index2].setLocation(
                        (pts[index2].getY() - y2) / perpend +
                                x2, pts[index2].getY());
            } else {
                // Remaining case, with negative sine and positive cosine: subtracting three
                // quarter turns makes the tangent relative to that quadrant's start.
                double rads1 = rads - 4.71238898038469;
                double tng = rect2.getWidth() / rect2.getHeight() *
                        Math.tan(rads1);
                double perpend = -1.0 / tng;

                final int index0 = 0;
                pts[index0].setLocation(
                        (pts[index0].getY() - rect2.getY()) / perpend +
                                rect2.getX(), pts[index0].getY());

                final int index1 = 1;
                pts[index1].setLocation(pts[index1].getX(),
                        (pts[index1].getX() - rect2.getX()) * perpend +
                                rect2.getY());

                final int index2 = 2;
                pts[index2].setLocation(pts[index2].getX(),
                        perpend * (pts[index2].getX() - x2) + y2);
            }

            // Replaces the rotation matrix set above with one built from the rectangle and the
            // three adjusted corners.
            this.setGradientTransform(new AffineMatrix(new FloatRectangle((float) rect2.getX(),
                    (float) rect2.getY(), (float) rect2.getWidth(), (float) rect2.getHeight()),

                    new PointF[]{new PointF((float) pts[0].getX(),
                            (float) pts[0].getY()), new PointF(
                            (float) pts[1].getX(), (float) pts[1].getY()),
                            new PointF((float) pts[2].getX(), (float) pts[2].getY())}));
        }
    }

    /**
     * Only an exact zero is rejected; negative sizes pass.
     */
    private static void validateRect(FloatRectangle rect) {
        if (rect.getWidth() == 0.0 || rect.getHeight() == 0.0)
            throw new ArgumentRangeException("rectangle cannot have width or height equal to 0");
    }

    /**
     * Reinitializes the gradient paint.
     *
     * @param rect            the main rectangle of the gradient paint.
     * @param startColor      the start color of the gradient.
     * @param endColor        the end color of the gradient.
     * @param gradientAngle   the angle of gradient direction expressed
     *                        in degrees.
     * @param isAngleScalable if set to false, the angle of the resulted
     *                        gradient direction will be fixed regardless of aspect ratio
     *                        of the <code>rect</code> parameter.
     */
    private void setParameters(
            FloatRectangle rect,
            ArgbColor startColor,
            ArgbColor endColor,
            double gradientAngle,
            boolean isAngleScalable,
            int pfFormat) {
        // Resets first so the transform composed in updateTransform starts from a new default
        // matrix.
        this.reset();
        this.cycleMethod = 0;

        // Set first and second points.
        this.startColor = ArgbColor.fromPacked(
                startColor.getArgb());
        this.endColor = ArgbColor.fromPacked(
                endColor.getArgb());

        // Set angle.
        if (!Double.isNaN(gradientAngle))
            this.angle = gradientAngle % 360;
        else
            this.angle = 0.0;

        this.relativeTransform = isAngleScalable;
        // As with points, the start and end lie on the rectangle's top edge and the angle lives in
        // the transform.
        this.startPoint.setX(rect.getX());
        this.startPoint.setY(rect.getY());
        this.endPoint.setX(rect.getX() + rect.getWidth());
        this.endPoint.setY(rect.getY());
        // Bounds must be set before updateTransform, which reads them through getBounds; otherwise
        // it would use the empty rectangle from reset.
        this.bounds = rect.copyRect();
        updateTransform();
    }

    /**
     * Drops positions that fall back below the reached maximum and clips the blend at position 1.
     */
    private static ColorStops normalizeBlend(ColorStops value) {
        ArgbColor[] colors = value.getColors();
        float[] positions = value.getPositions();

        int nreserved = colors.length;
        int n2 = positions.length;

        ArgbColor[] tmpColors = new ArgbColor[nreserved];
        float[] tmpPositions = new float[n2];

        tmpColors[0] = colors[0];
        tmpPositions[0] = positions[0];

        // max is the highest position seen so far in the first pass.
        float max = positions[0];
        int count = 1;

        for (int i = 1; i < colors.length; i++) {
            if (positions[i] > 1.0f) {
                tmpColors[count] = colors[i];
                tmpPositions[count] = positions[i];
                count++;
                break;
            }
            if (positions[i] > max) max = positions[i];
            if (positions[i] < max &&
                    i + 1 < colors.length && positions[i + 1] < max) continue;
            tmpColors[count] = colors[i];
            tmpPositions[count] = positions[i];
            count++;
        }

        colors = new ArgbColor[count];
        positions = new float[count];

        int idx = 0;
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                positions[idx] = tmpPositions[i];
                colors[idx] = tmpColors[i];
            } else {
                // Example: positions 0, 0.6, 0.4, 1 give a factor of (0.6-0.4)/(1-0.4) = 1/3, so
                // the third stop moves to 0.6 with a color one third of the way from its own color
                // to the color at 1.
                if (tmpPositions[i] < tmpPositions[i - 1]) {
                    float next = 1.0f;
                    // If no later stop lies beyond the predecessor, the last kept stop is used as
                    // the target.
                    int next_index = count - 1;
                    for (int q = i; q < count; q++) {
                        if (tmpPositions[q] > tmpPositions[i - 1]) {
                            next = tmpPositions[q];
                            next_index = q;
                            break;
                        }
                    }

                    float positionByAlpha = (tmpPositions[i - 1] - tmpPositions[i]) /
                            (next - tmpPositions[i]);

                    // Channel deltas are taken on unsigned 0 to 255 values; the int casts below
                    // truncate toward zero.
                    int a = (tmpColors[next_index].getAlpha() & 0xFF) -
                            (tmpColors[i].getAlpha() & 0xFF);
                    int r = (tmpColors[next_index].getRed() & 0xFF) -
                            (tmpColors[i].getRed() & 0xFF);
                    int g = (tmpColors[next_index].getGreen() & 0xFF) -
                            (tmpColors[i].getGreen() & 0xFF);
                    int b = (tmpColors[next_index].getBlue() & 0xFF) -
                            (tmpColors[i].getBlue() & 0xFF);

                    positions[idx] = tmpPositions[i - 1];
                    colors[idx] = ArgbColor.ofArgb(
                            (tmpColors[i].getAlpha() & 0xFF) + (int) (a * positionByAlpha),
                            (tmpColors[i].getRed() & 0xFF) + (int) (r * positionByAlpha),
                            (tmpColors[i].getGreen() & 0xFF) + (int) (g * positionByAlpha),
                            (tmpColors[i].getBlue() & 0xFF) + (int) (b * positionByAlpha));

                } else {
                    // Example: positions 0, 1.2, 1 keep only 0 and 1.2 in the first pass. Here the
                    // second stop becomes position 1 with the color (1-0)/(1.2-0) = 0.833 of the
                    // way between the two, and the list ends at two stops.
                    if (tmpPositions[i] > 1.0f) {
                        positions[idx] = 1.0f;
                        ArgbColor sColor = tmpColors[i - 1].copy();
                        ArgbColor eColor = tmpColors[i].copy();
                        float sPosition = tmpPositions[i - 1];
                        float ePosition = tmpPositions[i];

                        int aAlpha = (eColor.getAlpha() & 0xFF) - (sColor.getAlpha() & 0xFF);
                        int aRed = (eColor.getRed() & 0xFF) - (sColor.getRed() & 0xFF);
                        int aGreen = (eColor.getGreen() & 0xFF) - (sColor.getGreen() & 0xFF);
                        int aBlue = (eColor.getBlue() & 0xFF) - (sColor.getBlue() & 0xFF);

                        float oPosition = 1.0f;

                        float positionByAlpha = (oPosition - sPosition) /
                                (ePosition - sPosition);

                        int aA = (int) (aAlpha * positionByAlpha);
                        int aR = (int) (aRed * positionByAlpha);
                        int aG = (int) (aGreen * positionByAlpha);
                        int aB = (int) (aBlue * positionByAlpha);

                        positions[idx] = 1.0f;
                        colors[idx] = ArgbColor.ofArgb(
                                (sColor.getAlpha() & 0xFF) + aA,
                                (sColor.getRed() & 0xFF) + aR,
                                (sColor.getGreen() & 0xFF) + aG,
                                (sColor.getBlue() & 0xFF) + aB);

                        // Counted here because the break skips the increment at the end of the
                        // loop.
                        idx++;
                        break;
                    } else {
                        positions[idx] = tmpPositions[i];
                        colors[idx] = tmpColors[i];
                    }
                }
            }
            idx++;
        }

        // Copies only the first idx entries, dropping the unused tail of the working arrays.
        ColorStops result = new ColorStops(idx);
        ArgbColor[] outColors = new ArgbColor[idx];
        float[] outFloats = new float[idx];

        DynamicArray.copyArray(
                colors, outColors, idx);
        System.arraycopy(positions, 0, outFloats, 0, idx);

        result.setColors(outColors);
        result.setPositions(outFloats);

        return result;
    }

    /**
     * Leaves the colors, points, blendActive and stopsBased as they were; stops become a single
     * pair with position 1 and factor 1.
     */
    private void reset() {
        this.cycleMethod = 0;
        this.setGradientTransform(new AffineMatrix());
        this.bounds = new FloatRectangle();
        this.objectBoundingBox = false;
        this.angle = 45.0;
        this.relativeTransform = false;
        colorBlend = new ColorStops(0);
        stops = new FloatPairBuffer(1);
        stops.setSecondUnlocked(new float[]{1f});
        stops.setFirstUnlocked(new float[]{1f});
    }

    private static LinearGradientPaint createPaint(
            AxialGradientPaint g) {
        // Defaults to a two-stop gradient from the start color at 0 to the end color at 1.
        float[] colorPositions = new float[]{0.0f, 1.0f};
        Color[] colors2 =
                new Color[]{
                        new Color(g.startColor.
                                getRed() & 0xFF, g.startColor.getGreen() & 0xFF,
                                g.startColor.getBlue() & 0xFF,
                                g.startColor.getAlpha() & 0xFF),
                        new Color(g.endColor.
                                getRed() & 0xFF, g.endColor.getGreen() & 0xFF,
                                g.endColor.getBlue() & 0xFF,
                                g.endColor.getAlpha() & 0xFF)
                };

        // Assign the value to the positions and colors arrays
        if (g.blendActive &&
                g.colorBlend.getColors() != null &&
                g.colorBlend.getColors().length > 0) {
            colorPositions = new float[g.colorBlend.getPositions().length];
            colors2 = new Color[g.colorBlend.getColors().length];
            for (int i = 0; i < g.colorBlend.getPositions().length; i++) {
                colorPositions[i] = g.colorBlend.getPositions()[i];
            }
            for (int i = 0; i < g.colorBlend.getColors().length; i++) {
                // Colors go through HeaderInfo.applyDefaultGamma only for a blend that is not
                // stops-based while objectBoundingBox is true.
                ArgbColor pColor =
                        !g.stopsBased && g.isObjectBoundingBox() == true ?
                                ArgbColor.fromPacked(
                                        HeaderInfo.applyDefaultGamma(
                                                g.colorBlend.getColors()[i].getArgb())) :
                                g.colorBlend.getColors()[i];
                colors2[i] = new Color(pColor.getRed() & 0xFF,
                        pColor.getGreen() & 0xFF, pColor.getBlue() & 0xFF,
                        pColor.getAlpha() & 0xFF);
            }
            // These writes land on the copy made in buildPaint, not on the live object.
            g.scaleX = 1.0f;
            g.scaleY = 1.0f;
            g.stopsBased = false;
        } else {
            // Reached only without an active blend. It maps each factor to a color between start
            // and end, with factor 0 giving the start color and 1 the end color.
            if (g.stopsBased && g.getStops() != null) {
                colorPositions = new float[g.getStops().getFirst().length];
                colors2 = new Color[g.getStops().getSecond().length];
                for (int i = 0; i < g.getStops().getFirst().length; i++) {
                    colorPositions[i] = g.getStops().getFirst()[i];
                }

                boolean toggle = true;

                float aA = (g.endColor.getAlpha() & 0xFF) -
                        (g.startColor.getAlpha() & 0xFF);
                float aR = (g.endColor.getRed() & 0xFF) - (g.startColor.getRed() & 0xFF);
                float aG = (g.endColor.getGreen() & 0xFF) - (g.startColor.getGreen() & 0xFF);
                float aB = (g.endColor.getBlue() & 0xFF) - (g.startColor.getBlue() & 0xFF);

                for (int i = 0; i < g.getStops().getSecond().length; i++) {
                    float factor = g.getStops().getSecond()[i];
                    try {
                        // Alternate stops compute the same value forward from the start color or
                        // backward from the end color. The two forms differ only in how the int
                        // cast truncates; for example, alpha 0 to 255 at factor 0.5 gives 127
                        // either way.
                        ArgbColor c = !toggle ?
                                ArgbColor.ofArgb(
                                        (int) ((g.startColor.getAlpha() & 0xFF) +
                                                aA * factor),
                                        (int) ((g.startColor.getRed() & 0xFF) +
                                                aR * factor),
                                        (int) ((g.startColor.getGreen() & 0xFF) +
                                                aG * factor),
                                        (int) ((g.startColor.getBlue() & 0xFF) +
                                                factor * aB)) :
                                ArgbColor.ofArgb(
                                        (int) ((g.endColor.getAlpha() & 0xFF) -
                                                aA * (1 - factor)),
                                        (int) ((g.endColor.getRed() & 0xFF) -
                                                aR * (1 - factor)),
                                        (int) ((g.endColor.getGreen() & 0xFF) -
                                                aG * (1 - factor)),
                                        (int) ((g.endColor.getBlue() & 0xFF) -
                                                (1 - factor) * aB));
                        colors2[i] = ArgbColor.toAwtColor(c);
                    } catch (Exception ex) {
                    }
                    toggle = !toggle;
                }
                g.scaleX = 1.0f;
                g.scaleY = 1.0f;
            }
        }

        CycleMethod jaCycleMethod =
                CycleMethod.REPEAT;
        // Cycle values 1 and 3 reflect, 4 means no cycle, and any other value repeats.
        switch (g.cycleMethod) {
            case 1:
            case 3:
                jaCycleMethod = CycleMethod.REFLECT;
                break;
            case 4:
                jaCycleMethod = CycleMethod.NO_CYCLE;
                break;
        }

        // Passes duplicates, so the built paint does not hold this object's point instances.
        PointF sLinear = g.startPoint.duplicate();
        PointF eLinear = g.endPoint.duplicate();

        LinearGradientPaint gp =
                new LinearGradientPaint(sLinear.getX(),
                        sLinear.getY(),
                        eLinear.getX(), eLinear.getY(), colorPositions, colors2,
                        jaCycleMethod,
                        g.scaleX, g.scaleY, g.objectBoundingBox,
                        g.getGradientTransform().getTransform());
        return gp;
    }

    /**
     * Uses entries 0 and 1 as the start and end colors and ignores the rest; fewer than two
     * entries makes the array access throw. A blend already built by setStops keeps the colors it
     * was built from.
     */
    public final void setColors(ArgbColor[] colors) {
        if (colors == null) throw new ArgumentNullException("colors");
        this.startColor = ArgbColor.fromPacked(
                colors[0].getArgb());

        this.endColor = ArgbColor.fromPacked(
                colors[1].getArgb());
        cachedPaint = null;
    }

    @Override
    protected final Paint buildPaint() {
        // Builds from a copy so that createPaint's changes to scaleX, scaleY and stopsBased do not
        // touch this object.
        LinearGradientPaint gp = createPaint((AxialGradientPaint) this.copy());
        cachedPaint = gp;
        return gp;
    }

    public final AffineMatrix getGradientTransform() {
        return super.getTransform();
    }

    @Override
    public final Object copy() {
        // duplicate supplies the base object; the arrays of the blend and stops are then cloned
        // below so the copy can change without affecting this one.
        AxialGradientPaint g = (AxialGradientPaint) this.duplicate();
        if (g.cachedPaint != null) {
            g.cachedPaint = null;
        }

        if (this.colorBlend != null) {
            g.colorBlend = new ColorStops();
            if (this.colorBlend.getColors() != null) {
                g.colorBlend.setColors(this.
                        colorBlend.getColors().clone());
            }
            if (this.colorBlend.getPositions() != null) {
                g.colorBlend.setPositions(this.
                        colorBlend.getPositions().clone());
            }
        }

        if (this.stops != null) {
            g.stops = new FloatPairBuffer();
            if (this.stops.getSecond() != null) {
                g.stops.setSecondUnlocked(this.stops.getSecond().clone());
            }
            if (this.stops.getFirst() != null) {
                g.stops.setFirstUnlocked(this.stops.getFirst().clone());
            }
        }

        // getColors returns new color objects, so the copy's colors are independent as well.
        g.setColors(this.getColors().clone());
        g.angle = this.angle;
        g.relativeTransform = this.relativeTransform;
        g.bounds = this.bounds.copyRect();
        g.blendActive = this.blendActive;
        g.scaleX = this.scaleX;
        g.scaleY = this.scaleY;
        g.objectBoundingBox = this.objectBoundingBox;
        g.cycleMethod = this.cycleMethod;
        g.startPoint = this.startPoint.duplicate();
        g.endPoint = this.endPoint.duplicate();
        return g;
    }

    public final ArgbColor[] getColors() {
        ArgbColor[] res =
                new ArgbColor[]{new ArgbColor(),
                        new ArgbColor()};
        startColor.copyInto(res[0]);
        endColor.copyInto(res[1]);
        return res;
    }

    /**
     * Gets the gradient's bound rectangle.
     */
    public final FloatRectangle getBounds() {
        return bounds;
    }

    /**
     * Accepts 0 to 3; 4 is rejected with ArgumentRangeException before the range check, and
     * anything else outside 0 to 4 throws EnumArgumentException.
     */
    public final void setCycleMethod(int value) {
        if (value == 4) {
            throw new ArgumentRangeException("Argument 'value' is invalid");
        }
        if (value < 0 || value > 4) {
            throw new EnumArgumentException("value");
        }
        cycleMethod = value;
    }

    public final void setObjectBoundingBox(boolean value) {
        this.objectBoundingBox = value;
    }

    public final void setGradientTransform(AffineMatrix value) {
        setTransform(value);
    }

    /**
     * Same as setGradientTransform.
     */
    public final void setTransform2(AffineMatrix value) {
        setGradientTransform(value);
    }

    /**
     * Requires equal position and factor array lengths and, with more than one stop, a first
     * position within 1e-7 of 0 and a last within 1e-7 of 1. The arrays are cloned before being
     * stored.
     */
    public final void setStops(FloatPairBuffer value) {
        if (value == null)
            throw new NullReferenceException("Value of 'value' cannot be null");
        if (value.getFirst().length != value.getSecond().length) {
            throw new ArgumentOutOfRangeException("Requested diapason exceeds array size");
        }
        if (value.getFirst().length > 1 &&
                (Maths.roundTo(Maths.absFloat(value.
                        getFirst()[0]), 7) > 1.0000000116860974e-07 ||
                        Maths.roundTo(
                                Maths.absFloat(value.getFirst()[value.
                                        getFirst().length - 1] - 1
                                ), 7) > 1.0000000116860974e-07)) {
            throw new ArgumentRangeException("Parameter's value is invalid");
        }

        FloatPairBuffer stops1 = new FloatPairBuffer();
        stops1.setSecondUnlocked(value.getSecond().clone());
        stops1.setFirstUnlocked(value.getFirst().clone());

        this.stops = stops1;

        // With two or more stops the factors are expanded into an explicit blend. Each factor's
        // whole part counts color switches and its fraction mixes start toward end. Example:
        // positions 0 and 1 with factors 0 and 0.5 give the start color at 0 and the half-way
        // color at 1.
        if (stops1.getFirst().length > 1) {
            stopsBased = true;
            FloatPairBuffer gradientStops = this.getStops();
            ArgbColor startColor = this.getColors()[0];
            ArgbColor endColor = this.getColors()[1];

            float[] positions = gradientStops.getFirst();
            float[] factors = gradientStops.getSecond();
            float pos1 = 0.0f;
            float pos2 = 0.0f;
            float f1 = 0.0f;
            float f2 = 0.0f;

            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;

            ColorStops result = new ColorStops();

            GenericList<ArgbColor> colors =
                    new GenericList<ArgbColor>();

            GenericList<Float> positions1 = new GenericList<Float>();

            // Deltas from start to end on unsigned channels, reused for every fractional factor
            // below.
            a = (endColor.getAlpha() & 0xFF) - (startColor.
                    getAlpha() &
                    0xFF);
            r = (endColor.getRed() & 0xFF) - (startColor.
                    getRed() &
                    0xFF);
            g = (endColor.getGreen() & 0xFF) - (startColor.
                    getGreen() &
                    0xFF);
            b = (endColor.getBlue() & 0xFF) - (startColor.
                    getBlue() &
                    0xFF);

            for (int i = 1; i < factors.length; i++) {
                pos1 = positions[i - 1];
                pos2 = positions[i];

                f1 = factors[i - 1];
                f2 = factors[i];

                // Negative factors throw NotImplementedException.
                if (f1 < 0 || f2 < 0) {
                    throw new NotImplementedException(
                            "Support for factors < 0 is not implemented now");
                }

                int af1 = (int) f1;
                float pa1 = f1 - af1;

                int af2 = (int) f2;
                float pa2 = f2 - af2;

                // A fractional factor gives the start color moved by that fraction. A whole factor
                // gives the start color when factors rise and the end color otherwise, so equal
                // whole factors give the end color.
                ArgbColor sColor = pa1 > 0.0f ?
                        ArgbColor.ofArgb(
                                (startColor.getAlpha() & 0xFF) +
                                        (int) (a * pa1),
                                (startColor.getRed() & 0xFF) +
                                        (int) (r * pa1),
                                (startColor.getGreen() & 0xFF) +
                                        (int) (g * pa1),
                                (startColor.getBlue() & 0xFF) +
                                        (int) (b * pa1))
                        : f1 < f2 ? startColor :
                        endColor;

                if (pa1 > 0.0f) {
                    positions1.add(pos1);
                } else {
                    positions1.add(pos1);
                }
                colors.
                        add(sColor);

                // Create intermediate factors.
                float offset = f2 - f1;
                float span = pos2 - pos1;

                // Create any additional transitions.
                if (Maths.absFloat(offset) >= 1) {
                    float step = span / Math.abs(offset);

                    // The first switch is shifted back by the fractional part so that switches
                    // fall where the factor crosses a whole number.
                    if (f1 < f2) {
                        pos1 = pa1 > 0.0f ? pos1 - pa1 * step : pos1;
                    } else {
                        pos1 = pa1 > 0.0f ? pos1 - (1 - pa1) * step : pos1;
                    }

                    // One pair of color switches per whole unit of the factor change.
                    for (int j = 0; j < (int) (Math.abs(offset)); j++) {
                        pos1 += step;

                        positions1.add(pos1);
                        colors.add(f1 < f2 ? endColor : startColor);
                        positions1.add(pos1);
                        colors.add(f1 < f2 ? startColor : endColor);
                    }
                } else if (f1 != 0.0f && f1 != 1.0f &&
                        af1 != af2) {

                    float step = span / Math.abs(offset);
                    if (f1 < f2) {
                        pos1 = pa1 > 0.0f ? pos1 - pa1 * step : pos1;
                    } else {
                        pos1 = pa1 > 0.0f ? pos1 - (1 - pa1) * step : pos1;
                    }

                    // Create only one transition.
                    pos1 += step;

                    positions1.add(pos1);
                    colors.add(f1 < f2 ? endColor : startColor);
                    positions1.add(pos1);
                    colors.add(f1 < f2 ? startColor : endColor);
                }

                // The end of each segment uses the fractional mix when the factor has a fraction,
                // and otherwise the end color for rising factors or the start color for falling
                // ones.
                ArgbColor eColor = pa2 > 0.0f ?
                        ArgbColor.ofArgb(
                                (startColor.getAlpha() & 0xFF) +
                                        (int) (a * pa2),
                                (startColor.getRed() & 0xFF) +
                                        (int) (r * pa2),
                                (startColor.getGreen() & 0xFF) +
                                        (int) (g * pa2),
                                (startColor.getBlue() & 0xFF) +
                                        (int) (b * pa2))
                        : f1 < f2 ? endColor : startColor;

                positions1.add(pos2);
                colors.
                        add(eColor);
            }

            int size = positions1.size();
            float[] res2 = new float[size];

            for (int i = 0; i < size; i++) {
                res2[i] = positions1.getItem(i);
            }

            result.setPositions(res2);
            result.setColors(colors.toArray(new ArgbColor[0]));
            // Switch pairs share a position, which normalizeBlend keeps because it drops only
            // stops below the running maximum.
            this.setBlend(result);
        }
    }

    /**
     * Returns cloned arrays, or null after setColorBlend has cleared the stops.
     */
    public final FloatPairBuffer getStops() {
        if (stops == null) return null;
        FloatPairBuffer res = new FloatPairBuffer();
        res.setSecondUnlocked(stops.getSecond().clone());
        res.setFirstUnlocked(stops.getFirst().clone());
        return res;
    }

    /**
     * Sets interpolation colors on a gradient line.
     */
    public final void setColorBlend(ColorStops value) {
        // The blend is validated before the stops are cleared, so a rejected blend leaves both
        // untouched.
        this.setBlend(value);
        this.stops = null;
    }

    public final boolean isObjectBoundingBox() {
        return objectBoundingBox;
    }

    public final boolean isAccelerated() {
        return false;
    }
}
