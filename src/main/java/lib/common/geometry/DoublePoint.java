package lib.common.geometry;

/**
 * A pair of double x and y values, such as a horizontal and vertical resolution.
 */
public class DoublePoint {
    private double x;
    private double y;

    public DoublePoint() {
    }

    public DoublePoint(final double x, final double y) {
        this.x = x;
        this.y = y;
    }

    public final double getX() {
        return this.x;
    }

    public final void setX(final double value) {
        this.x = value;
    }

    public final double getY() {
        return this.y;
    }

    public final void setY(final double value) {
        this.y = value;
    }
}
