/*
 * Mutable Atom subtype holding angle, speed and friction floats, ints for count, offset, limit,
 * start index and priority, a Placement listener, and two Point3 values, from and to. The two
 * Point3 fields are created with the object and never reassigned. copyFrom and copyTo pass one of
 * them to the caller's point through Point3.copyTo, and getFrom and getTo hand out those same
 * objects.
 */
package lib.common.data;

import lib.common.geometry.Point3;

public final class Motion extends Atom {
    private float angle;
    private int count;
    /**
     * Null until setListener runs.
     */
    private Placement listener;
    private int offset;
    private int limit;
    private int startIndex;
    private float speed;
    private float friction;
    private int priority;
    /**
     * Created eagerly, so getFrom and copyFrom never see null here, and whatever getFrom returns
     * is this instance itself, so editing it changes this Motion.
     */
    private Point3 from = new Point3();
    private Point3 to = new Point3();

    public final void setSpeed(float f) {
        this.speed = f;
    }

    public final void setStartIndex(int n) {
        this.startIndex = n;
    }

    public final void setListener(Placement listener) {
        this.listener = listener;
    }

    public final Point3 getFrom() {
        return this.from;
    }

    public final int getLimit() {
        return this.limit;
    }

    /**
     * Passes the to field, not from, to point.copyTo; it pairs with getTo as copyFrom pairs with
     * getFrom.
     */
    public final void copyTo(Point3 point) {
        point.copyTo(this.to);
    }

    public final void copyFrom(Point3 point) {
        point.copyTo(this.from);
    }

    public final int getOffset() {
        return this.offset;
    }

    public final float getFriction() {
        return this.friction;
    }

    public final Point3 getTo() {
        return this.to;
    }

    public final int getCount() {
        return this.count;
    }

    public final float getAngle() {
        return this.angle;
    }

    public final void setCount(int n) {
        this.count = n;
    }

    public final void setOffset(int n) {
        this.offset = n;
    }

    public final int getStartIndex() {
        return this.startIndex;
    }

    public final void setPriority(int n) {
        this.priority = n;
    }

    public final void setAngle(float f) {
        this.angle = f;
    }

    public final Placement getListener() {
        return this.listener;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final float getSpeed() {
        return this.speed;
    }

    public final void setLimit(int n) {
        this.limit = n;
    }

    public final void setFriction(float f) {
        this.friction = f;
    }
}
