/*
 * Converts between two point types: toward Point2 each coordinate goes through Maths.roundHalfEven
 * and is turned into an int, while the way back copies the coordinates without rounding. The group
 * form converts each row on its own, keeping the outer array's shape.
 */
package app.jpeg.convert;

import lib.common.geometry.Point2;
import lib.common.geometry.Point3;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.Maths;

public final class PointConverter {
    public static Point2[] toDoublePoints(Point3[] points) {
        Point2[] result = (Point2[])DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.typeTokenOf(Point2.class), points.length));
        int index = 0;

        for (Point3 point : points) {
            // Each result slot is filled with a fresh point, in the same order as the input.
            result[index] = new Point2(TypeUtil.toInt(Maths.roundHalfEven(point.getX())), TypeUtil.toInt(Maths.roundHalfEven(point.getY())));
            index++;
        }

        return result;
    }

    public static Point2 toDoublePoint(Point3 point) {
        return new Point2(TypeUtil.toInt(Maths.roundHalfEven(point.getX())), TypeUtil.toInt(Maths.roundHalfEven(point.getY())));
    }

    public static Point3 fromDoublePoint(Point2 point) {
        return new Point3(point.getX(), point.getY());
    }

    public static Point3[][] fromDoublePointGroups(Point2[][] rows) {
        // Only the outer array is sized here; each inner array comes from fromDoublePoints with
        // its own row's length, so ragged input stays ragged.
        Point3[][] result = new Point3[rows.length][];
        int index = 0;

        for (Point2[] row : rows) {
            result[index] = fromDoublePoints(row);
            index++;
        }

        return result;
    }

    public static Point3[] fromDoublePoints(Point2[] points) {
        // Sized to the input, so an empty array gives an empty result.
        Point3[] result = (Point3[])DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.typeTokenOf(Point3.class), points.length));
        int index = 0;

        for (Point2 point : points) {
            result[index] = new Point3(point.getX(), point.getY());
            index++;
        }

        return result;
    }
}
