package app.css.style;

import app.arrays.dynamic.Maths;
import app.chart.model.PathNode;
import app.chart.model.CubicCurve;
import app.chart.model.PolyPath;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.PointF;
import app.graphics.text.Matrix2;
import app.mapping.GenericList;
import app.mapping.IntMap;

/**
 * Collects path coordinates and converts
 * SVG elliptic arcs into cubic Bezier curves.
 **/
class ArcPathBuilder
{
    /**
     * Coordinates are stored flat by index, with x at even keys and y at odd keys. pointCount
     * counts stored floats, not points, and is the next free key.
     */
    private final IntMap<Integer, Float> values;
    private int pointCount;

    private ArcPathBuilder()
    {
        this.values = new IntMap<Integer, Float>();
    }

    ArcPathBuilder(byte ignored)
    {
        this();
    }

    /**
     * Converts the SVG arc data into a
     * cubic bezier curve.
     * @param currentPoint The start point
     * of this elliptic arc.
     * @param endPoint The endpoint
     * of this elliptic arc.
     * @param radius The x- and the
     * y-radius of this elliptic
     * arc.
     * @param rotationAngle The X-axis
     * rotation angle (in degrees).
     * @param largeArc A flag indicating
     * which arc of the two possible arcs
     * shall be rendered.
     * @param sweep A flag indicating
     * whether the arc will sweep
     * clock wise (<b>True</b>) or
     * counter-clock wise (<b>False</b>).
     * @param pathAppender The path appender
     * receiving the curve.
     */
    static void appendArcCurves(PointF currentPoint, PointF endPoint, FloatDimension radius, float rotationAngle, boolean largeArc, boolean sweep, PathNode pathAppender)
    {
        PolyPath path = null;
        GenericList<PointF> curvePoints = null;
        int arcCount = -1;
        final float tolerance = 0.000001f;
        float arcAngle;

        float currentPointX = currentPoint.getX();
        float currentPointY = currentPoint.getY();
        float rx = radius.getWidth();
        float ry = radius.getHeight();
        float endPointX = endPoint.getX();
        float endPointY = endPoint.getY();

        // This is half the chord from start to end, and addedRadius is its squared length. Start
        // (0,0) and end (4,0) give 4.
        float dx2 = (endPointX - currentPointX) / 2.0f;
        float dy2 = (endPointY - currentPointY) / 2.0f;
        float addedRadius = dx2 * dx2 + dy2 * dy2;

        // Coinciding start and end points keep the arc count at -1.
        if (!(addedRadius < 1e-12f))
        {
            float[] rxRef = new float[1];
            rxRef[0] = rx;
            float[] ryRef = new float[1];
            ryRef[0] = ry;
            // A radius whose square is not above 1e-12 times addedRadius fails and yields a
            // straight line. A negative radius passes, is zeroed, and then becomes a line in the
            // next branch.
            boolean radiiValid = clampRadius(addedRadius, 1e-12f, rxRef) && clampRadius(addedRadius, 1e-12f, ryRef);
            float rxAdj = rxRef[0];
            float ryAdj = ryRef[0];

            if (!radiiValid)
            {
                // Line is a straight line.
                arcCount = 0;
            }
            else if (rxAdj == 0.0f || ryAdj == 0.0f)
            {
                // Line is a straight line.
                arcCount = 0;
            }
            else
            {
                // This is minus the X-axis rotation, in radians.
                double mulX = -rotationAngle * 0.017453292f; // Rotation angle.
                float cosX = (float) Maths.cosine(mulX);
                float sinX = (float) Maths.sine(mulX);
                // The half chord is rotated into the ellipse axes and divided by the radii, so the
                // ellipse becomes the unit circle.
                float xDash = (cosX * dx2 - sinX * dy2) / rxAdj;
                float yDash = (sinX * dx2 + cosX * dy2) / ryAdj;

                // Adjust radii if center can't be reached.
                float lengthSquared = xDash * xDash + yDash * yDash;
                float centerDx = 0.0f;
                float centerDy = 0.0f;
                boolean radiiScaled;

                // Here the radii are too small to span the chord. Both grow by the square root,
                // making the chord a diameter with the centre at the chord midpoint; lengthSquared
                // 4 doubles both radii.
                if (lengthSquared > 1.0f)
                {
                    float lengthSquared_f = (float) Maths.squareRoot(lengthSquared);
                    rxAdj *= lengthSquared_f;
                    ryAdj *= lengthSquared_f;
                    xDash /= lengthSquared_f;
                    yDash /= lengthSquared_f;
                    radiiScaled = true;
                }
                else
                {
                    // Actual centre coordinates.
                    if (largeArc != sweep)
                    {
                        // Select first solution.
                        centerDx = -yDash;
                        // The centre offset is perpendicular to the half chord, and largeArc !=
                        // sweep picks the side. Its length is sqrt(1 - lengthSquared), so t0 and
                        // t1 land on the unit circle.
                        float lengthSquared_f = (float) Maths.squareRoot((1 - lengthSquared) / lengthSquared);
                        centerDx *= lengthSquared_f;
                        centerDy = xDash;
                        centerDy *= lengthSquared_f;
                    }
                    else
                    {
                        // Select second solution.
                        centerDx = yDash;
                        float lengthSquared_f = (float) Maths.squareRoot((1 - lengthSquared) / lengthSquared);
                        centerDx *= lengthSquared_f;
                        centerDy = -xDash;
                        centerDy *= lengthSquared_f;
                    }

                    radiiScaled = false;
                }

                // Transformed centre points.
                PointF t0 = new PointF(-xDash - centerDx, -yDash - centerDy);
                PointF t1 = new PointF(xDash - centerDx, yDash - centerDy);
                // Maps unit-circle space back by scaling by the radii, rotating, and placing the
                // result at the chord midpoint.
                Matrix2 matrix = new Matrix2(cosX * rxAdj, -sinX * rxAdj, sinX * ryAdj, cosX * ryAdj, (currentPointX + endPointX) / 2, (currentPointY + endPointY) / 2);

                if (!radiiScaled)
                {
                    // The centre offset is mapped through the linear part of the matrix only.
                    float x = matrix.getA() * centerDx + matrix.getC() * centerDy;
                    float y = matrix.getB() * centerDx + matrix.getD() * centerDy;
                    matrix.setTranslation(x, y, 1);
                }

                float cosTheta = 0.0f;
                float sinTheta = 0.0f;

                // The dot and cross products of unit vectors t0 and t1 are the cosine and sine of
                // the angle between them. They are used directly when there is one segment.
                lengthSquared = t0.getX() * t1.getX() + t0.getY() * t1.getY();
                cosTheta = lengthSquared;
                sinTheta = t0.getX() * t1.getY() - t0.getY() * t1.getX();

                // The segment count keeps each segment within a quarter turn. A small arc up to
                // 90° uses 1 and past 90° uses 2; a large arc uses 3 below 270° and 4 above.
                if (lengthSquared >= 0.0f)
                {
                    arcCount = (largeArc) ? 4 : 1;
                }
                else
                {
                    arcCount = (largeArc) ? 3 : 2;
                }

                if (arcCount > 1)
                {
                    // The full angle is made positive for sweep and negative otherwise, then split
                    // into equal steps.
                    arcAngle = (float) Maths.arcTangent2(sinTheta, cosTheta);

                    if (sweep)
                    {
                        if (arcAngle < 0.0f)
                        {
                            arcAngle += 6.2831855f;
                        }
                    }
                    else
                    {
                        // Angle should be negative.
                        if (arcAngle > 0.0f)
                        {
                            arcAngle -= 6.2831855f;
                        }
                    }

                    arcAngle /= arcCount;
                    cosTheta = (float) Maths.cosine(arcAngle);
                    sinTheta = (float) Maths.sine(arcAngle);
                }

                // Adjust cubic curves Bezier.
                float handleOffsetScale = 0.0f;
                // This is cos²(θ/2) for step angle θ, and the next roots give sin(θ/2) and
                // cos(θ/2). The handle length is 4(1 - cos(θ/2)) / (3 sin(θ/2)), about 0.5523 for
                // a 90° step.
                float cosTheta0_f = (1.0f + cosTheta) / 2.0f;

                while (true)
                {
                    if (cosTheta0_f < 0.0f)
                    {
                        // No positive cosine.
                        break;
                    }

                    float forcedApproach = 1.0f - cosTheta0_f;
                    if (forcedApproach <= 0.0f)
                    {
                        // No positive sine.
                        break;
                    }

                    // Adjust bezier handle length.
                    float sinTheta_p = (float) Maths.squareRoot(forcedApproach);
                    float sinTheta_n = (float) Maths.squareRoot(cosTheta0_f);
                    forcedApproach = (1.0f - sinTheta_n) * 4.0f;

                    // A zero half-angle sine, or a handle at most 1e-6 times it, leaves the handle
                    // length at zero.
                    if (forcedApproach / 3.0f <= tolerance * sinTheta_p)
                    {
                        // Negligible handle length.
                        handleOffsetScale = 0.0f;
                        break;
                    }

                    handleOffsetScale = forcedApproach / sinTheta_p / 3.0f;
                    break;
                }

                // The roots above are never negative, so this flag alone sets the handle
                // direction.
                if (!sweep)
                {
                    // Negate the handle length for SWEEP=0.
                    handleOffsetScale = -handleOffsetScale;
                }

                float handleOffsetScale_n = -handleOffsetScale;
                // The offset is the perpendicular (-y, x) of the start point, which is the circle
                // tangent scaled by the handle length.
                float dx = handleOffsetScale_n * t0.getY(); // Offset x to ctrl1
                float dy = handleOffsetScale * t0.getX(); // Offset y to ctrl1

                curvePoints = new GenericList<PointF>();
                // Each pass rotates t0 by one step and emits ctrl1, ctrl2 and the end point. The
                // last segment is written after the loop.
                for (int loop = 1; loop < arcCount; loop++)
                {
                    // Find ending point of segment.
                    PointF t2 = new PointF(t0.getX() * cosTheta - t0.getY() * sinTheta, t0.getX() * sinTheta + t0.getY() * cosTheta);
                    float dx_n = handleOffsetScale_n * t2.getY(); // Offset x to ctrl2
                    float dy_n = handleOffsetScale * t2.getX(); // Offset y to ctrl2

                    // Set control point coordinates.
                    curvePoints.add_6(matrix.transformPoint(new PointF(t0.getX() + dx, t0.getY() + dy))); // Ctrl1
                    curvePoints.add_6(matrix.transformPoint(new PointF(t2.getX() - dx_n, t2.getY() - dy_n))); // Ctrl2
                    curvePoints.add_6(matrix.transformPoint(t2)); // End point

                    t2.copyTo(t0); // Move to next start point.
                    dx = dx_n;
                    dy = dy_n;
                }

                float dx_n_final = handleOffsetScale_n * t1.getY(); // Offset x to ctrl2
                float dy_n_final = handleOffsetScale * t1.getX(); // Offset y to ctrl2

                // Set end point coordinates.
                curvePoints.add_6(matrix.transformPoint(new PointF(t0.getX() + dx, t0.getY() + dy))); // Ctrl1
                curvePoints.add_6(matrix.transformPoint(new PointF(t1.getX() - dx_n_final, t1.getY() - dy_n_final))); // Ctrl2
                // The given end point is used instead of a transformed t1, so the curve ends
                // exactly there.
                curvePoints.add_6(new PointF(endPointX, endPointY)); // End point
            }
        }

        switch (arcCount)
        {
            // Start and end coincide, so this is a zero-length path at the start point.
            case -1:
                path = new PolyPath(currentPoint, currentPoint);
                break;
            case 0:
                path = new PolyPath(currentPoint, endPoint); // Straight line.
                break;
            default:
                PointF pStart;

                // Points come in triples. Each curve starts at the previous triple's end, and the
                // first starts at currentPoint.
                for (int i = 0; i < curvePoints.size(); i += 3)
                {
                    if (i == 0)
                    {
                        pStart = currentPoint;
                    }
                    else
                    {
                        pStart = curvePoints.get_7(i - 1);
                    }

                    PointF pA = curvePoints.get_7(i);
                    PointF pB = curvePoints.get_7(i + 1);
                    PointF pEnd = curvePoints.get_7(i + 2);
                    pathAppender.add(new CubicCurve(pStart, pA, pB, pEnd));
                }

                // The curves are already added, so the single path below is only for the -1 and 0
                // cases.
                return;
        }

        pathAppender.add(path);
    }

    /**
     * Clamps the X- and Y-radiuses.
     * @param radii_sq The reference radiuses square.
     * @param min_radii_sq The lower limit.
     * @param radiuses The radiuses to clamp.
     * @return The <string>true</string> if the given
     * radius is acceptable.
     */
    private static boolean clampRadius(float radii_sq, float min_radii_sq, float[] radiuses)
    {
        boolean ok = true;

        // The test compares squares, so the sign of the radius does not matter here.
        if (radiuses[0] * radiuses[0] > min_radii_sq * radii_sq)
        {
            ok = true;
        }
        else
        {
            ok = false;
        }

        if (ok)
        {
            if (radiuses[0] < 0.0f)
            {
                // A negative radius becomes zero.
                radiuses[0] = 0.0f;
            }
        }

        return ok;
    }

    /**
     * Adds a new point.
     * @param x The X-coordinate.
     * @param y The Y-coordinate.
     * @return The <b>true</b> if the point
     * could be added.
     */
    public boolean addPoint(float x, float y)
    {
        if (this.pointCount != 0)
        {
            // An exact float match with the last point rejects a consecutive duplicate without
            // storing it.
            if (this.values.get(this.pointCount - 2).floatValue() == x && this.values.get(this.pointCount - 1).floatValue() == y)
            {
                return false;
            }
        }

        this.values.put(this.pointCount++, x);
        this.values.put(this.pointCount++, y);

        return true;
    }

    /**
     * True once at least two points (four coordinates) are stored.
     */
    public boolean hasCurve()
    {
        return this.values.size() >= 4;
    }

    public boolean isEmpty()
    {
        return this.pointCount == 0;
    }

    /**
     * Requires at least one stored point.
     */
    public float getLastY()
    {
        return this.values.get(this.pointCount - 1).floatValue();
    }

    public void clear()
    {
        this.values.clear();
        this.pointCount = 0;
    }

    public PolyPath toPath()
    {
        // The result is a flat x, y sequence in insertion order.
        float[] pathPoints = new float[this.pointCount];

        for (int index = 0; index < pathPoints.length; index++)
        {
            pathPoints[index] = this.values.get(index).floatValue();
        }

        return new PolyPath(pathPoints);
    }

    public float getLastX()
    {
        // Requires at least one stored point.
        return this.values.get(this.pointCount - 2).floatValue();
    }
}
