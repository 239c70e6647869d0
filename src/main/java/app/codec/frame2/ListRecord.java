package app.codec.frame2;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Point2;

public final class ListRecord extends AbstractNode {

    /**
     * Created with the record, so getPoint never returns null.
     */
    private Point2 point = new Point2();

    public ListRecord() {
        super(63);
    }

    public ListRecord(BaseNode2 parent) {
        super(parent);
    }

    public final Point2 getPoint() {
        return this.point;
    }

    /**
     * Copies into this record's own point and does not keep the argument.
     */
    public final void writeTo(Point2 point) {
        point.copyTo(this.point);
    }
}
