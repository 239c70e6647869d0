/*
 * Node holding one point that is created with the record and filled through writeTo; the
 * parentless constructor passes command number 54 to the base.
 */
package app.codec.frame2;

import lib.common.geometry.Point2;

public final class MapRecord extends BaseNode2 {

    private Point2 point = new Point2();

    public MapRecord() {
        super(54);
    }

    public MapRecord(BaseNode2 parent) {
        super(parent);
    }

    public final void writeTo(Point2 point) {
        point.copyTo(this.point);
    }

    public final Point2 getPoint() {
        return this.point;
    }
}
