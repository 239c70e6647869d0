/*
 * Plain holder for two shorts, two ints and a head and tail point. The point accessors pass
 * through Point2.copy() on both set and get, while the number fields are stored as given.
 */
package lib.common.model;

import lib.common.geometry.Point2;

/** Holds two short values, two integer values and two points. */
public class ShortRecord extends BaseValue {

    private short mode;
    private short level;
    private int rate;
    private int size;
    private Point2 head;
    private Point2 tail;

    public ShortRecord() {
        super();
        // Head and tail start as new points, so getHead and getTail work before any setter is
        // called.
        head = new Point2();
        tail = new Point2();
    }

    public final short getMode() {
        return mode;
    }

    public final int getSize() {
        return size;
    }

    public final void setMode(short mode1) {
        mode = mode1;
    }

    public final void setHead(Point2 pt1) {
        // Passing null throws NullPointerException from the copy() call, and the current head
        // stays in place.
        head = pt1.copy();
    }

    public final short getLevel() {
        return level;
    }

    public final int getRate() {
        return rate;
    }

    public final void setLevel(short levelValue) {
        level = levelValue;
    }

    public final void setRate(int speedTenths) {
        rate = speedTenths;
    }

    public final Point2 getHead() {
        return head.copy();
    }

    public final void setSize(int sizeValue) {
        size = sizeValue;
    }

    public final void setTail(Point2 pt2) {
        tail = pt2.copy();
    }

    public final Point2 getTail() {
        return tail.copy();
    }
}
