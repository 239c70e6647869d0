package app.drawing;

/**
 * A rectangle with double precision: its left and top edge and its size.
 */
public class DoubleRectangle {

    private final double left;
    private final double top;
    private final double width;
    private final double height;

    public DoubleRectangle(double left, double top, double width, double height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public final double getLeft() {
        return left;
    }

    public final double getTop() {
        return top;
    }

    /**
     * The right edge: left plus width.
     */
    public final double getMaxX() {
        return left + width;
    }

    /**
     * The bottom edge: top plus height.
     */
    public final double getMaxY() {
        return top + height;
    }
}
