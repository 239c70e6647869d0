package lib.common.geometry;

import app.arrays.dynamic.Strings;
import flags.Marker;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import app.dex.util.access.TypeUtil;
import app.dex.util.access.ValueBase;
import app.numeric.ByteScale;
import app.arrays.dynamic.SystemStrings;

/**
 * Defines a 2D point with integer values.
 */
@Marker
public class Point2 extends ValueBase<Point2> {

    /**
     * Represents the Point2 with coordinates x = 0 and y = 0.
     */
    private static final Point2 ZERO = new Point2();

    //#region Constructors
    /**
     * Initializes a new instance of the Point2 class with x = 0 and y = 0. 
     */
    public Point2() {
    }

    /**
     * Initializes a new instance of the Point2 class.
     * @param x The x value for the point.
     * @param y The y value for the point.
     */

    public Point2(final int x, final int y) {
        this.setX(x);
        this.setY(y);
    }
    //#endregion

    // #region Properties

    private int x;

    /**
     * Gets the x coordinate of the point.
     * @return x
     */
    public final int getX() {
        return this.x;
    }

    /**
     * @param value x
     */
    public final void setX(final int value) {
        this.x = value;
    }

    private int y;

    /**
     * Gets the y coordinate of the point.
     * @return y
     */
    public final int getY() {
        return this.y;
    }

    /**
     * @param value y
     */
    public final void setY(final int value) {
        this.y = value;
    }

    /**
     * Gets a value indicating whether two points differ.
     * @param a The first.
     * @param b The second.
     * @return true If the x or y coordinates differ; 
     *         otherwise, false.
     */
    public static boolean notEqual(
        final Point2 a,
        final Point2 b) {
        // Reads both arguments' fields directly, so a null argument throws NullPointerException.
        return !(a.x == b.x && a.y == b.y);
    }

    /**
     * Gets a Point2 with value 0,0.
     * @return new Instance of Point2 class.
     */
    public static Point2 zero() {
        // Returns a copy, so callers can change the result without altering the shared ZERO.
        return ZERO.copy();
    }
    // #endregion Properties

    public static Point3 toPoint3(final Point2 p) {
        return new Point3(p.x, p.y);
    }

    /**
     * The point as a Point3, the same as toPoint3.
     */
    public static Point3 of(final Point2 p) {
        return toPoint3(p);
    }

    public static Point2 fromRecord(final Point3 p) {
        return new Point2(
            ByteScale.scaleToInt(p.getX()), 
            ByteScale.scaleToInt(p.getY()));
    }

    /**
     * @return Point2
     */
    public final Point2 copy() {
        var copy = new Point2();
        this.copyTo(copy);
        return copy;
    }

    /**
     * Copies to other.
     * @param dst The destination.
     */
    public final void copyTo(Point2 dst) {
        dst.x = this.x;
        dst.y = this.y;
    }

    /**
     * Gets a value indicating whether the Point2 is empty.
     * @return true If x & y coordinates are both equal zero; 
     *         otherwise, false.
     */
    public final boolean isZero() {
        return this.x == 0 && this.y == 0;
    }

    @Override
    public void accept(Object v) {
        // Copies this point into v; v must be a Point2, or a ClassCastException is thrown.
        this.copyTo((Point2) v);
    }

    /**
     * @param obj Point
     * @return
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        // Objects that are not Point2 instances compare unequal.
        if (!TypeUtil.isInstance(obj, Point2.class))
            return false;
        var cP = TypeUtil.cast(obj, Point2.class);
        isEqual = cP.x == this.x && cP.y == this.y;
        return isEqual;
    }

    /**
     * @return Integer
     */
    @Override
    public int hashCode() {
        // Consistent with equals, but swapped coordinates collide: (1,2) and (2,1) both hash to 3.
        return this.x ^ this.y;
    }

    /**
     * @param obj Point
     */

    public final void add(Point2 obj) {

        // Changes this point in place; the sums wrap on int overflow, so Integer.MAX_VALUE + 1
        // gives Integer.MIN_VALUE.
        var a = obj.x;
        var b = obj.y;
        this.x += a;
        this.y += b;
    }

    /**
     * Converts value to string.
     * @return Formatted x and y coordinates.
     */
    @Override
    public String toString() {
        // The invariant culture keeps the number format independent of the default locale.
        return Strings.format(CultureInfo.invariant(), "{{X={0}, Y={1}}}", this.x, this.y);
    }

    @Override
    public Object copyValue() {
        return this.copy();
    }


    /**
     * @return true if both points have the same coordinates.
     */
    public static boolean areEqual(final Point2 a, final Point2 b) {
        return !notEqual(a, b);
    }

    /**
     * @return a new point at 0,0.
     */
    public static Point2 getEmpty() {
        return zero();
    }

    /**
     * Builds a point from a packed value: x is the signed low 16 bits, y the signed high 16 bits.
     */
    public static Point2 ofValue(final int value) {
        return new Point2((short) (value & 0xFFFF), (short) (value >> 16 & 0xFFFF));
    }

    public static Point3 toPointF(final Point2 p) {
        return toPoint3(p);
    }

    /**
     * Copies this point's coordinates into dst.
     */
    public final void assignTo(final Point2 dst) {
        this.copyTo(dst);
    }

    /**
     * Takes the coordinates of src.
     */
    public final void set(final Point2 src) {
        src.copyTo(this);
    }

    /**
     * Takes the coordinates of src, as set does.
     */
    public final void copyFrom(final Point2 src) {
        set(src);
    }

    /**
     * Takes the coordinates of src.
     */
    public final void mergeFrom(final Point2 src) {
        src.copyTo(this);
    }

    /**
     * @return a copy of this point, as the cell-address record codecs read it.
     */
    public final Point2 getCell() {
        return this.copy();
    }

    /**
     * @return a copy of this point, as the cell-address record codecs read it.
     */
    public final Point2 getPivot() {
        return this.copy();
    }

    /**
     * @return a copy of this point, the form the record codecs store and write.
     */
    public final Point2 toTimedValue() {
        return this.copy();
    }
}
