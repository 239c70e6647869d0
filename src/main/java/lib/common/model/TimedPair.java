/*
 * Holds two points, each passed through Point2.copy() when set and when read.
 */
package lib.common.model;

import lib.common.geometry.Point2;

/** Stores two 2D points. */
public class TimedPair extends StateHolder {

    private Point2 first;
    private Point2 second;

    public TimedPair() {
        super();
        // Both points start as new instances, so the getters work before any setter is called.
        first = new Point2();
        second = new Point2();
    }

    public final void setFirst(Point2 pt) {
        first = pt.copy();
    }

    public final Point2 getFirst() {
        return first.copy();
    }

    public final Point2 getSecond() {
        return second.copy();
    }

    public final void setSecond(Point2 pt) {
        second = pt.copy();
    }
}
