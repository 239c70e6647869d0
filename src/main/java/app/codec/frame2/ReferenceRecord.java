/*
 * Node holding one point that is created with the record and filled through writeTo, which hands
 * that point to the argument's copyTo; the parentless constructor uses command number 27.
 */
package app.codec.frame2;

import lib.common.geometry.Point2;

public final class ReferenceRecord extends BaseNode2 {

    private Point2 point = new Point2();

    public ReferenceRecord() {
        super(27);
    }

    public ReferenceRecord(BaseNode2 parent) {
        super(parent);
    }

    public final void writeTo(Point2 point) {
        point.copyTo(this.point);
    }

    public final Point2 getPoint() {
        return this.point;
    }
}
