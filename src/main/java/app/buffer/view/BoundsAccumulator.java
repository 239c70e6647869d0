/*
 * Widens running X and Y bounds over every point in each Point2 array passed to setValue2. It
 * writes them into slot 0 of four one-element int arrays that the caller supplies, so the caller
 * reads the result from its own arrays.
 */
package app.buffer.view;

import lib.common.geometry.Point2;
import app.arrays.dynamic.ValueSetter;

/**
 * Accumulates the bounds of the visited points.
 */
final class BoundsAccumulator extends ValueSetter<Point2[]> {

    /**
     * maximum and minimum points
     */
    private int[] minX;
    private int[] maxX;
    private int[] minY;
    private int[] maxY;

    /**
     * Create a New Instance of the bound's visitor.
     */
    BoundsAccumulator(int[] minX, int[] maxX, int[] minY, int[] maxY) {
        super();

        this.minX = minX;
        this.maxX = maxX;

        this.minY = minY;
        this.maxY = maxY;
    }

    @Override
    public final void setValue2(Object o) {
        // A value that is not a Point2 array fails here with ClassCastException.
        Point2[] value = (Point2[]) o;
        for (Point2 point : value) {
            point = point.copy();

            // The caller must seed slot 0 of each array before the first call.
            if (this.minX[0] > point.getX())
                this.minX[0] = point.getX();
            else if (this.maxX[0] < point.getX())
                this.maxX[0] = point.getX();

            if (this.minY[0] > point.getY())
                this.minY[0] = point.getY();
            else if (this.maxY[0] < point.getY())
                this.maxY[0] = point.getY();

        }
    }
}
