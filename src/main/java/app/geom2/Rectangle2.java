package app.geom2;

import app.arrays.dynamic.Blending;
import app.dex.util.access.ValueBase;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import flags.HeaderInfo;

/**
 * Stores a set of four integers that represent the location and size of a
 * rectangle.
 */
@HeaderInfo()
public class Rectangle2 extends ValueBase<Rectangle2> {
    private static final Rectangle2 DEFAULT = new Rectangle2();
    private int x;
    private int y;
    private int width;
    private int height;

    public Rectangle2() {
    }

    public Rectangle2(int x, int y, int width, int height) {

        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public void accept(Object visitor) {
        copyTo((Rectangle2) visitor);
    }

    /**
     * Sets the y-coordinate of the bottom edge of this rectangle by
     * changing its height.
     *
     * @param value The new y-coordinate of the bottom edge.
     */
    public void setBottom(int value) {
        // Only the height changes; y stays fixed. With y=10 and height=20 the bottom is 30, and
        // setBottom(25) leaves height 15.
        int num = value - getBottom();
        height += num;
    }

    /**
     * Moves the left edge while keeping the right edge fixed. With x=10 and width=20, setLeft(5)
     * gives x=5 and width=25. A value past the right edge leaves a negative width.
     */
    public void setLeft(int value) {
        int num = value - x;
        x = value;
        width -= num;
    }

    /**
     * Gets the height of this rectangle.
     *
     * @return The height of this rectangle.
     */
    public int getHeight() {
        return height;
    }

    public void setWidth(int value) {
        width = value;
    }

    public void setY(int value) {
        y = value;
    }

    public void setRight(int value) {
        // Only the width changes; x stays fixed, and a value left of x gives a negative width.
        int num = value - getRight();
        width += num;
    }

    public int getY() {
        return y;
    }

    public int getBottom() {
        // Plain int addition, so a very large y plus height wraps around.
        return (getY() + getHeight());
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Rectangle2)) {
            return false;
        } else {
            Rectangle2 l = (Rectangle2) (obj);
            return (((l.getX() == getX()) && (l.getY() == getY())) && (l.getWidth() == getWidth())) && (l.getHeight() == getHeight());
        }
    }

    @Override
    public int hashCode() {
        // Shifts y, width and height by different amounts before XOR, so swapping two fields
        // usually changes the hash. Because >> is arithmetic, negative values fill the vacated
        // bits with ones.
        return ((getX() ^ ((getY() << 13) | (getY() >> 19))) ^ ((getWidth() << 26) | (getWidth() >> 6))) ^ ((getHeight() << 7) | (getHeight() >> 25));
    }

    /**
     * Gets the width of this rectangle.
     *
     * @return The width of this rectangle.
     */
    public int getWidth() {
        return width;
    }

    public void copyTo(Rectangle2 l) {
        l.height = height;
        l.width = width;
        l.x = x;
        l.y = y;
    }

    public Rectangle2 copy() {
        Rectangle2 l = new Rectangle2();
        copyTo(l);
        return l;
    }

    public void setHeight(int value) {
        height = value;
    }

    @Override
    public String toString() {
        return Blending.format(CultureInfo.getInvariant(), "{{X={0}, Y={1}, Width={2}, Height={3}}}", getX(), getY(), getWidth(), getHeight());
    }

    @Override
    public Object cloneValue() {
        return copy();
    }

    public void setX(int value) {
        x = value;
    }

    /**
     * Gets the x-coordinate of the left edge of this rectangle.
     *
     * @return
     *         The x-coordinate of the left edge of this rectangle.
     */
    public int getX() {
        return x;
    }

    /**
     * Gets the x-coordinate that is the sum of the x and width values of
     * this rectangle.
     *
     * @return The x-coordinate of the right edge of this rectangle.
     */
    public int getRight() {
        return (getX() + getWidth());
    }


    /**
     * Sets the y-coordinate of the top edge of this rectangle, keeping the
     * bottom edge in place.
     *
     * @param value The new y-coordinate of the top edge.
     */
    public void setTop(int value) {
        // Keeps the bottom edge fixed by shrinking the height by the distance the top moved down.
        int num = value - y;
        y = value;
        height -= num;
    }
}
