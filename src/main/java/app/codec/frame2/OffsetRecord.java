/*
 * Node record attached to a parent that stores an offset, a size, an extent and a point, each
 * written independently.
 */
package app.codec.frame2;

import lib.common.geometry.Point2;

public final class OffsetRecord extends AbstractNode {

    private Point2 point;

    private int offset;

    private int size;

    private int extent;

    public OffsetRecord(BaseNode2 parent) {
        super(parent);
        // The point exists from construction, so writeTo can copy into it; the argument passed to
        // writeTo is never kept.
        this.point = new Point2();
    }

    public final void setOffset(int value) {
        this.offset = value;
    }

    public final int getOffset() {
        return offset;
    }

    public final void setSize(int value) {
        this.size = value;
    }

    public final int getSize() {
        return size;
    }

    public final void setExtent(int value) {
        this.extent = value;
    }

    public final int getExtent() {
        return extent;
    }

    public final void writeTo(Point2 point) {
        point.copyTo(this.point);
    }
}
