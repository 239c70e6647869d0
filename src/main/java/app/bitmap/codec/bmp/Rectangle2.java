/*
 * Holds an int rectangle by left, top, width and height, with getX and getY as aliases for left
 * and top. It has no setters, and equality and hashing use all four fields.
 */
package app.bitmap.codec.bmp;

public class Rectangle2 implements Cloneable {
    /**
     * All four fields are zero.
     */
    public static Rectangle2 EMPTY = new Rectangle2();
    private int top;
    private int left;
    private int width;
    private int height;

    public Rectangle2() {
        this(0, 0, 0, 0);
    }

    /**
     * The arguments run left, top, width, height, the same order as x, y.
     */
    public Rectangle2(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public int getTop() {
        return this.top;
    }

    public int getHeight() {
        return this.height;
    }

    public int getLeft() {
        return this.left;
    }

    public int getX() {
        return this.getLeft();
    }

    public int getWidth() {
        return this.width;
    }

    public int getY() {
        return this.getTop();
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never equals a Rectangle2.
        if (Rectangle2.class != obj.getClass())
            return false;
        Rectangle2 other = (Rectangle2) obj;
        if (this.height != other.height)
            return false;
        if (this.width != other.width)
            return false;
        if (this.left != other.left)
            return false;
        if (this.top != other.top)
            return false;
        return true;
    }


    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds height, width, left and top in that order, with a factor of 31.
        result = prime * result + this.height;
        result = prime * result + this.width;
        result = prime * result + this.left;
        result = prime * result + this.top;
        return result;
    }


}
