/*
 * Stateless static geometry helpers: padding a length to a multiple of four, converting between
 * degrees and radians, planar distance between points, bounding rectangles of point sets in int
 * and float form, and the union of float rectangles. On a null argument boundsOfPoints,
 * boundingRect and unionOfRects throw, while boundsOfPointList and getBounds return an empty
 * rectangle.
 */
package app.buffer.view;

import app.arrays.dynamic.Maths;
import app.exceptions.ArgumentNullException;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.Point3;
import app.mapping.GenericList;

public final class GeometryUtils {
    public static long padToMultipleOfFour(long value) {
        // Rounds up to the next multiple of four: 5 gives rem 3 and so 8, while 8 gives rem 4,
        // meaning already aligned, and stays 8.
        long rem = 4L - value % 4L;
        return rem != 4L ? value + rem : value;
    }

    public static double toRadians(double degrees) {
        // Multiplies by pi/180, so 180 degrees gives pi.
        return degrees * 0.017453292519943295d;
    }

    public static double squaredDistance(Point3 pt1, Point3 pt2) {
        // Takes the square root of the summed squares, giving the distance in the x-y plane only:
        // (0,0) and (3,4) give 5.
        return Maths.squareRoot(Maths.power(pt1.getX() - pt2.getX(), 2.0d) + Maths.power(pt1.getY() - pt2.getY(), 2.0d));
    }

    public static IntRectangle boundsOfPoints(Point2[] points) {
        if (points == null) {
            throw new ArgumentNullException("points");
        } else if (points.length == 0) {
            // An empty array gives an empty rectangle rather than one built from the untouched
            // sentinels below.
            return IntRectangle.empty();
        } else {
            // Extremes start inverted so the first point always sets all four of them.
            int xmax = Integer.MIN_VALUE;
            int xmin = Integer.MAX_VALUE;
            int ymin = Integer.MAX_VALUE;
            int ymax = Integer.MIN_VALUE;
            for (Point2 point2 : points) {
                if (point2.getX() < xmin) {
                    xmin = point2.getX();
                }
                if (point2.getX() > xmax) {
                    xmax = point2.getX();
                }
                if (point2.getY() > ymax) {
                    ymax = point2.getY();
                }
                if (point2.getY() < ymin) {
                    ymin = point2.getY();
                }
            }
            // The extremes are passed as corners, so how width is derived is left to
            // IntRectangle.fromCorners.
            return IntRectangle.fromCorners(xmin, ymin, xmax, ymax);
        }
    }

    public static IntRectangle boundsOfPointList(GenericList<Point2[]> points) {
        if (points == null || points.isEmpty()) {
            return IntRectangle.empty();
        }
        // Seeds the extremes from the first point of the first array, so that array must hold at
        // least one point; one-element arrays let the BoundsAccumulator widen the values from
        // inside forEachItem.
        final int[] xmin = {points.get(0)[0].getX()};
        final int[] ymin = {points.get(0)[0].getY()};
        final int[] xmax = {xmin[0]};
        final int[] ymax = {ymin[0]};
        points.forEachItem(new BoundsAccumulator(xmin, xmax, ymin, ymax));
        // Width and height are spans: x values 2 and 5 give x 2 and width 3.
        return new IntRectangle(xmin[0], ymin[0], xmax[0] - xmin[0], ymax[0] - ymin[0]);
    }

    /**
     * The rectangle spanned by the points; width and height are spans, as in
     * boundsOfPointList. No points give an empty rectangle.
     */
    public static IntRectangle getBounds(Point2[] points) {
        if (points == null || points.length == 0) {
            return IntRectangle.empty();
        }
        int xmin = points[0].getX();
        int ymin = points[0].getY();
        int xmax = xmin;
        int ymax = ymin;
        for (Point2 point : points) {
            xmin = Math.min(xmin, point.getX());
            xmax = Math.max(xmax, point.getX());
            ymin = Math.min(ymin, point.getY());
            ymax = Math.max(ymax, point.getY());
        }
        return new IntRectangle(xmin, ymin, xmax - xmin, ymax - ymin);
    }

    public static double toDegrees(double radians) {
        // Multiplies by 180/pi, so pi radians gives 180 degrees.
        return 57.29577951308232d * radians;
    }

    public static FloatRectangle boundingRect(Point3[] points) {
        if (points == null) {
            throw new ArgumentNullException("points");
        } else if (points.length == 0) {
            return FloatRectangle.empty();
        } else {
            // Starts at -Float.MAX_VALUE because Float.MIN_VALUE is the smallest positive float
            // and would be too high a start for a maximum when all coordinates are negative.
            float xmax = -Float.MAX_VALUE;
            float xmin = Float.MAX_VALUE;
            float ymin = Float.MAX_VALUE;
            float ymax = -Float.MAX_VALUE;
            for (Point3 point3 : points) {
                if (point3.getX() < xmin) {
                    xmin = point3.getX();
                }
                if (point3.getX() > xmax) {
                    xmax = point3.getX();
                }
                if (point3.getY() > ymax) {
                    ymax = point3.getY();
                }
                if (point3.getY() < ymin) {
                    ymin = point3.getY();
                }
            }
            return FloatRectangle.fromCorners(xmin, ymin, xmax, ymax);
        }
    }

    public static FloatRectangle unionOfRects(FloatRectangle[] rects) {
        if (rects == null) {
            throw new ArgumentNullException("rectangles");
        }
        // The running union is overwritten in place by copyTo; empty inputs are skipped, so an
        // array holding only empty rectangles returns an empty one.
        FloatRectangle r2 = FloatRectangle.empty();
        for (FloatRectangle r : rects) {
            if (!r.isEmpty()) {
                FloatRectangle r3 = r;
                // The first non-empty rectangle is copied as is; each later one is merged with the
                // accumulator before being copied back.
                if (!r2.isEmpty()) {
                    r3 = FloatRectangle.union(r, r2);
                }
                r3.copyTo(r2);
            }
        }
        return r2;
    }
}
