/*
 * Builds a natural cubic spline through Point2 data and evaluates it. build rejects repeated x
 * values and fills one HeaderInfo per point. It solves a tridiagonal system for the second
 * derivatives, then stores for each interval its slope and third derivative at the right-hand
 * node. interpolate clamps its input to the data range, binary-searches for that right-hand node
 * and evaluates the cubic there. build must run first, and the search assumes x values ascending,
 * which build does not enforce.
 */
package app.spline;

import app.arrays.dynamic.DynamicArray;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.exceptions.ArithmeticBaseException;
import app.mapping.IntMap;
import lib.common.geometry.Point2;

public class Spline {
    private HeaderInfo[] points;

    public final double interpolate(double d) {
        HeaderInfo[] points = this.points;

        if (points == null) throw new ArithmeticBaseException("Splines haven't built");

        // Inputs outside the data range are clamped to the first or last x, so the result there is
        // that node's value.
        if (d <= points[0].x) d = points[0].x;
        else if (d >= points[points.length - 1].x) d = points[points.length - 1].x;

        HeaderInfo pl;

        HeaderInfo p = new HeaderInfo();
        int klo, khi, k;

        points = this.points;

        klo = 0;
        khi = points.length - 1;

        if (d <= points[0].x) {
            pl = points[0];
        } else if (d >= points[khi].x) {
            pl = points[khi];
        } else {
            // For x = 0, 1, 2, 3 and d = 1.5: k = 1 gives klo = 1, then k = 2 gives khi = 2, and
            // the loop stops with node 2 as the right end.
            while (klo + 1 < khi) {
                k = (khi - klo) / 2 + klo;

                if (d <= this.points[k].x) khi = k;
                else klo = k;
            }
            pl = this.points[khi];
        }
        pl.copyTo(p);

        // d is now zero or negative, measured back from the right-hand node.
        d -= p.x;

        // Cubic expanded about the right-hand node of the interval
        return p.value + (p.slope + (p.secondDeriv * 0.5 + p.cubic * d / 6.0) * d) * d;
    }

    static {
        // Registered in a static block so the factory is in place before build creates its
        // HeaderInfo array.
        TypeUtil.register(HeaderInfo.class, new PointFactory());
    }

    public final void build(Point2[] points) {
        // Two points with the same x would make an interval width zero and divide by zero below.
        IntMap<Integer, Boolean> duplicateChecker = new IntMap<Integer, Boolean>();

        for (int i = 0, len = points.length; i < len; i++) {
            if (duplicateChecker.containsKey(points[i].getX())) {
                throw new ArgumentRangeException("The data for spline you trying to build consists duplicate points");
            }
            duplicateChecker.put(points[i].getX(), true);
        }

        int n = points.length;
        this.points = (HeaderInfo[]) DynamicArray.getRawArray(
            DynamicArray.createArray(TypeUtil.typeOf(HeaderInfo.class), n)
        );

        for (int i = 0; i < n; i++) {
            this.points[i].x = points[i].getX();
            this.points[i].value = points[i].getY();
        }

        int i, k;

        // Natural spline: second derivatives are zero at both ends
        this.points[n - 1].secondDeriv = 0.0;
        this.points[0].secondDeriv = 0.0;

        double[] aux = new double[n - 1];
        // y2 holds the elimination factors and aux the adjusted right-hand sides; index 0 stays
        // zero for the natural boundary.
        double[] y2 = new double[n - 1];
        double sig, h0, h1, p, un;
        y2[0] = 0.0;
        aux[0] = 0.0;

        // Forward sweep of the tridiagonal system for the second derivatives
        for (i = 1; i < n - 1; i++) {
            h0 = points[i].getX() - points[i - 1].getX();
            h1 = points[i + 1].getX() - points[i].getX();
            un = ((points[i + 1].getY() - points[i].getY()) / h1
                - (points[i].getY() - points[i - 1].getY()) / h0) * 6.0;
            p = y2[i - 1] * h0 + (h0 + h1) * 2.0;
            y2[i] = -h1 / p;
            aux[i] = (un - h0 * aux[i - 1]) / p;
        }

        // Back substitution from the right; since the last second derivative is zero, node n - 2
        // gets just aux[n - 2].
        for (k = n - 2; k > 0; k--) {
            this.points[k].secondDeriv = y2[k] * this.points[k + 1].secondDeriv + aux[k];
        }

        // For (0,0) and (1,1), both second derivatives are zero, so slope becomes 1 and cubic 0,
        // giving a straight line.
        for (i = n - 1; i > 0; i--) {
            sig = (points[i].getX() - points[i - 1].getX());
            this.points[i].cubic = (this.points[i].secondDeriv - this.points[i - 1].secondDeriv) / sig;
            this.points[i].slope = sig * (2.0 * this.points[i].secondDeriv + this.points[i - 1].secondDeriv) / 6.0
                + (points[i].getY() - points[i - 1].getY()) / sig;
        }
    }
}
