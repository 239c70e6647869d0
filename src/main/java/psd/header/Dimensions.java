/*
 * Holds a mutable width and height as plain ints; both start at zero and the setters accept any
 * value, negatives included.
 */
package psd.header;

public final class Dimensions {
    private int width;
    private int height;

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }
}
