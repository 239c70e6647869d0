/*
 * Represents an integer 2D point with value semantics. copy builds a fresh instance and fills it
 * through copyTo, which clone, cloneValue and accept reuse, and equality compares both
 * coordinates.
 */
package app.geom2;

import app.arrays.dynamic.Blending;
import app.dex.util.access.ValueBase;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import flags.HeaderInfo;

/**
 * A 2-dimensional point.
 */
@HeaderInfo
public class Point2 extends ValueBase<Point2> {
    private static final Point2 DEFAULT = new Point2();
    private int x;
    private int y;

    public Point2() {
    }

    public Point2(int x, int y) {

        this.x = x;
        this.y = y;
    }

    @Override
    public void accept(Object visitor) {
        // The visitor must be a Point2, and its coordinates are overwritten; any other type makes
        // the cast throw ClassCastException.
        copyTo((Point2) visitor);
    }

    public void copyTo(Point2 l) {
        l.x = x;
        l.y = y;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Point2)) {
            return false;
        } else {
            Point2 l = (Point2) (obj);
            return ((l.getX() == getX()) && (l.getY() == getY()));
        }
    }

    @Override
    public int hashCode() {
        // XOR makes mirrored points collide, e.g. (1,2) and (2,1) both hash to 3, while equal
        // points still hash equally.
        return x ^ y;
    }

    public Point2 copy() {
        Point2 l = new Point2();
        copyTo(l);
        return l;
    }

    @Override
    public String toString() {
        return Blending.format(CultureInfo.getInvariant(), "{{X={0}, Y={1}}}", getX(), getY());
    }

    @Override
    public Object cloneValue() {
        return copy();
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

}
