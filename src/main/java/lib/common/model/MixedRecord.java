package lib.common.model;

import lib.common.geometry.Point2;

/**
 * Adds a short tag, an int index and a short code to the inherited point; none are range-checked.
 */
public class MixedRecord extends RefHolder {
    private short tag;
    private int index;
    private short code;

    public final void setCode(final short value) {
        this.code = value;
    }

    public final short getTag() {
        return this.tag;
    }

    public final int getIndex() { return this.index; }
    public final void setIndex(final int value) {
        this.index = value;
    }

    public final short getCode() {
        return this.code;
    }

    public final void setTag(final short value) {
        this.tag = value;
    }

    // The names the value handler reads and writes the fields by: capacity is the index, first and
    // second are tag and code, and the head is the point.

    public final int getCapacity() {
        return this.index;
    }

    public final void setCapacity(final int value) {
        this.index = value;
    }

    public final short getFirst() {
        return this.tag;
    }

    public final void setFirst(final short value) {
        this.tag = value;
    }

    public final short getSecond() {
        return this.code;
    }

    public final void setSecond(final short value) {
        this.code = value;
    }

    // As a PatBlt record, first is the height and second the width, in stream order.

    public final short getHeight() {
        return this.tag;
    }

    public final short getWidth() {
        return this.code;
    }

    public final Point2 getHead() {
        return this.getPoint();
    }

    public final void setHead(final Point2 value) {
        this.setPoint(value);
    }
}
