/*
 * A mutable float rectangle value made of x, y, width and height. The copy, clone and cloneValue
 * methods each return a new independent instance filled by copyFields. Equality compares the four
 * fields exactly, and hashCode is built from their truncated values.
 */
package app.geom2;

import flags.Marker;
import app.dex.util.access.ValueBase;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import app.arrays.dynamic.SystemStrings;

@Marker
public class Rectangle3 extends ValueBase<Rectangle3> {
    private static final Rectangle3 DEFAULT = new Rectangle3();


    public Rectangle3() {
    }

    public Rectangle3(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }


    private float x;
    private float y;
    private float width;
    private float height;

    @Override
    public void accept(Object other) {
        // A non-Rectangle3 argument fails the cast. copyFields writes this instance's fields into
        // the argument, so the argument is overwritten and this stays unchanged.
        Rectangle3 typedOther = (Rectangle3) other;
        copyFields(typedOther);
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float value) {
        width = value;
    }

    public void setY(float y) {
        this.y = y;
    }
    public float getY() {
        return y;
    }
    /**
     * The bottom edge is y plus height, e.g. y=2, height=3 gives 5. A negative height yields a
     * value below y.
     */
    public float getMaxY() {
        return getY() + getHeight();
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Rectangle3 == false) {
            return false;
        }
        Rectangle3 typedOther = (Rectangle3) other;
        // Uses exact float ==, so a NaN field never matches, while 0.0 and -0.0 are treated as
        // equal.
        return typedOther.getX() == this.getX()
                && typedOther.getY() == this.getY()
                && typedOther.getWidth() == this.getWidth()
                && typedOther.getHeight() == this.getHeight();
    }

    @Override
    public int hashCode() {
        // Each float is truncated to long, so 1.2 and 1.9 hash alike, which stays consistent with
        // equals. Y, width and height are shifted left by 13, 26 and 7 within 32 bits, ORed with
        // their right shifts, then XORed together. For example, x=1, y=1, w=0, h=0 gives 1 ^ 8192
        // = 8193.
        return (int) ((long) getX() ^ ((((long) getY() << 13) & 0xffffffffL) | (((long) getY() >> 19))) ^ ((((long) getWidth() << 26) & 0xffffffffL) | (((long) getWidth() >> 6))) ^ ((((long) getHeight() << 7) & 0xffffffffL) | (((long) getHeight() >> 25))));
    }

    public float getHeight() {
        return height;
    }


    /**
     * The direction is from this to target.
     */
    public void copyFields(Rectangle3 target) {
        target.height = height;
        target.width = width;
        target.x = x;
        target.y = y;
    }
    public Rectangle3 copy() {
        Rectangle3 result = new Rectangle3();
        copyFields(result);
        return result;
    }

    public void setHeight(float value) {
        height = value;
    }

    @Override
    public String toString() {
        // Doubled braces emit literal braces around the text. The invariant culture keeps the
        // number format independent of the default locale.
        return SystemStrings.format(CultureInfo.getInvariantCulture(), "{{X={0}, Y={1}, Width={2}, Height={3}}}", x, y, width, height);
    }

    @Override
    public Object cloneValue() {
        return copy();
    }

    public void setX(float value) {
        x = value;
    }
    public float getX() {
        return x;
    }
    public float getMaxX() {
        return getX() + getWidth();
    }
}
