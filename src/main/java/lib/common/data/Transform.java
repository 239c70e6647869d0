/*
 * Atom subtype holding scale, speed, duration and easing floats, ints for flags, loop count and
 * key index, a looping flag, and two Point3 values, start and end. The Point3 fields are created
 * once and never reassigned. copyFrom passes start, and copyTo passes end, to the caller point's
 * copyTo.
 */
package lib.common.data;

import lib.common.geometry.Point3;

public final class Transform extends Atom {
    private float scaleX;
    /**
     * Also read and written by getWeight and setWeight, so weight and Y scale are one value: after
     * setWeight(0.5f), getScaleY returns 0.5f.
     */
    private float scaleY;
    private float speed;
    private int flags;
    /**
     * False until setLooping(true), and stored separately from loopCount.
     */
    private boolean looping;
    private float duration;
    private float easing;
    private int loopCount;
    private int keyIndex;
    private Point3 start = new Point3();
    private Point3 end = new Point3();

    public final void setSpeed(float f) {
        this.speed = f;
    }

    public final void setScaleX(float f) {
        this.scaleX = f;
    }

    public final float getSpeed() {
        return this.speed;
    }

    public final float getScaleX() {
        return this.scaleX;
    }

    public final int getKeyIndex() {
        return this.keyIndex;
    }

    public final float getScaleY() {
        return this.scaleY;
    }

    public final int getLoopCount() {
        return this.loopCount;
    }

    /**
     * Uses end, while copyFrom uses start.
     */
    public final void copyTo(Point3 point) {
        point.copyTo(this.end);
    }

    public final float getDuration() {
        return this.duration;
    }

    public final Point3 getStart() {
        return this.start;
    }

    public final boolean isLooping() {
        return this.looping;
    }

    public final void setLooping(boolean bl) {
        this.looping = bl;
    }

    public final void setKeyIndex(int n) {
        this.keyIndex = n;
    }

    public final void setEasing(float f) {
        this.easing = f;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void setFlags(int n) {
        this.flags = n;
    }

    public final void setLoopCount(int n) {
        this.loopCount = n;
    }

    public final Point3 getEnd() {
        return this.end;
    }

    public final void copyFrom(Point3 point) {
        point.copyTo(this.start);
    }

    public final float getEasing() {
        return this.easing;
    }

    public final void setDuration(float f) {
        this.duration = f;
    }

    public final void setWeight(float f) {
        this.scaleY = f;
    }

    /**
     * The value setWeight stores.
     */
    public final float getWeight() {
        return this.scaleY;
    }
}
