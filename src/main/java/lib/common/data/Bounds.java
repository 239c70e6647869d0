package lib.common.data;

/**
 * Holds top, bottom and left edges with no ordering checks among them.
 */
public final class Bounds extends Element2 {
    private int top;
    private int bottom;
    private int left;

    public final int getTop() {
        return top;
    }

    public final int getBottom() {
        return bottom;
    }

    public final int getLeft() {
        return left;
    }

    public final void setLeft(int value) {
        left = value;
    }

    public final void setBottom(int value) {
        bottom = value;
    }

    public final void setTop(int value) {
        top = value;
    }
}
