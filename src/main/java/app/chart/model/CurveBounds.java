/*
 * Finds the axis-aligned bounding rectangle of a cubic Bezier curve. computeBounds forms, for each
 * axis, the coefficients of the curve's derivative. solveRoots finds where that derivative is
 * zero, and addRoot keeps only parameters in [0, 1] in the shared roots array. cubicValue then
 * evaluates the curve at those parameters, and these points plus the two end points go to
 * boundsOfPoints, which takes their minimum and maximum coordinates. The roots and count fields
 * are per-instance scratch state, reset at the start of each computeBounds call.
 */
package app.chart.model;

import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.Maths;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.PointF;
import app.dex.util.access.TypeUtil;
import app.mapping.GenericList;

/** Computes the bounding rectangle of a cubic Bezier curve. */
class CurveBounds {
    // parameters in [0, 1] where the derivative is zero, at most two per axis
    private double[] roots = new double[4];
    /**
     * Number of valid entries in roots; only the first count entries are read back.
     */
    private int count;

    // coefficients of the derivative of a cubic Bezier in one coordinate
    private static double cubicCoeffA(double y0, double y1, double y2, double y3) {
        // Leading coefficient of B'(t) = a t^2 + b t + c, the derivative of the Bezier in one
        // coordinate; together with quadraticCoeff and linearCoeff it gives the quadratic that
        // solveRoots solves.
        return 3 * y3 - 9 * y2 + 9 * y1 - 3 * y0;
    }

    private static double quadraticCoeff(double y0, double y1, double y2) {
        return 6 * y2 - 12 * y1 + 6 * y0;
    }

    private static double linearCoeff(double y0, double y1) {
        return 3 * y1 - 3 * y0;
    }

    private static FloatRectangle boundsOfPoints(GenericList<PointF> list) {
        GenericList.ListCursor<PointF> it = list.iterator_2();
        // Starting at the extreme float values lets the first point set both the min and the max;
        // computeBounds always passes at least the two end points, so the list is never empty
        // here.
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        try {
            while (it.hasNext()) {
                PointF p = it.next();
                minX = Maths.minFloat(p.getX(), minX);
                minY = Maths.minFloat(p.getY(), minY);
                maxX = Maths.maxFloat(p.getX(), maxX);
                maxY = Maths.maxFloat(p.getY(), maxY);
            }
        } finally {
            // The cursor is released even if iteration throws.
            if (TypeUtil.isInstanceOf(it, Disposable2.class))
                it.dispose();
        }
        // The rectangle is origin plus width and height, so both are non-negative for a non-empty
        // list.
        return new FloatRectangle(minX, minY, maxX - minX, maxY - minY);
    }

    private void addRoot(double root) {
        // Parameters outside [0, 1] lie on the curve's extension beyond the drawn segment, so they
        // are dropped.
        if (root < 0 || 1 < root)
            return;
        roots[count++] = root;
    }

    private static double discriminant(double a, double b, double c) {
        return Maths.power(b, 2) - 4 * a * c;
    }

    private static double quadraticRoot(double a, double b, double c, boolean plus) {
        // plus picks the + or - branch of the quadratic formula; callers must already have ruled
        // out a == 0 and a negative discriminant.
        return (-b + Maths.squareRoot(discriminant(a, b, c)) * (plus ? 1.0 : -1.0)) / (2 * a);
    }

    // value of the cubic Bezier at t, in polynomial form
    private static double cubicValue(double y0, double y1, double y2, double y3, double t) {
        double threeY2 = y2 * 3.0;
        double threeY1 = y1 * 3.0;
        // Expanded Bernstein form: (y3-3y2+3y1-y0)t^3 + (3y2-6y1+3y0)t^2 + (3y1-3y0)t + y0; for y
        // = 0, 2, 2, 0 at t = 0.5 this gives 0 - 1.5 + 3 + 0 = 1.5.
        double cubic = (y3 - threeY2 + threeY1 - y0) * Maths.power(t, 3);
        double threeY0 = 3.0 * y0;
        return cubic + (threeY2 - y1 * 6.0 + threeY0) * Maths.power(t, 2) + (threeY1 - threeY0) * t + y0;
    }

    private void solveRoots(double a, double b, double c) {
        double d = discriminant(a, b, c);

        // No real roots means the derivative never vanishes, so this axis adds no interior
        // extremum.
        if(d < 0)
            return;

        // A zero leading coefficient makes the derivative linear, b t + c; for x = 0, 2, 2, 0 this
        // gives a = 0, b = -12, c = 6 and a root of 0.5. If b is also zero, the derivative is
        // constant and nothing is added.
        if (a == 0.0) {
            if (b != 0.0)
                addRoot((-c) / b);
            return;
        }

        double r1, r2;
        // A zero discriminant gives one double root, which is added only once.
        if (d == 0.0) {
            r1 = quadraticRoot(a, b, c, true);
        } else {
            addRoot(quadraticRoot(a, b, c, true));
            r1 = quadraticRoot(a, b, c, false);
        }

        addRoot(r1);
    }

    // bounds of the end points and of the points where the curve turns in x or y
    public final FloatRectangle computeBounds(CubicCurve curve) {
        // A null curve yields the EMPTY rectangle rather than an exception.
        if(curve == null)
            return FloatRectangle.EMPTY;

        CurveSegment p = curve.getPoints();
        PointF s = p.getStart();
        PointF control1 = p.getControl1();
        PointF control2 = p.getControl2();
        PointF e = p.getEnd();

        // When all four points coincide, the curve is a single point, so a zero-size rectangle at
        // the start point is returned without solving.
        if (PointF.isSameLocation(s, control1) && PointF.isSameLocation(s, control2) && PointF.isSameLocation(s, e)) {
            return new FloatRectangle(s, FloatDimension.EMPTY);
        }

        // The reset is required because roots is reused across calls; stale entries would
        // otherwise be evaluated, and new roots could run past the four slots.
        count = 0;
        double ax = cubicCoeffA(s.getX(), control1.getX(), control2.getX(), e.getX());
        double bx = quadraticCoeff(s.getX(), control1.getX(), control2.getX());
        double cx = linearCoeff(s.getX(), control1.getX());
        double ay = cubicCoeffA(s.getY(), control1.getY(), control2.getY(), e.getY());
        double by = quadraticCoeff(s.getY(), control1.getY(), control2.getY());
        double cy = linearCoeff(s.getY(), control1.getY());

        // Each axis adds at most two parameters, so both calls together fill at most the four
        // slots of roots.
        solveRoots(ax, bx, cx);
        solveRoots(ay, by, cy);

        GenericList<PointF> points = new GenericList<>();
        // The end points are always candidates because the curve starts and ends there; duplicates
        // are stored instead of the curve's own point objects.
        points.add6(s.duplicate());
        points.add6(e.duplicate());

        for (int i = 0; i < count; i++) {
            double t = roots[i];
            double x = cubicValue(s.getX(), control1.getX(), control2.getX(), e.getX(), t);
            double y = cubicValue(s.getY(), control1.getY(), control2.getY(), e.getY(), t);
            // The values are narrowed to float to fit PointF.
            points.add6(new PointF((float)x, (float)y));
        }

        return boundsOfPoints(points);
    }
}
