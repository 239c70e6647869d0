package app.codec.frame2;

import app.geometry.Location;

public final class ReferenceRecord extends BaseNode2 {

    /**
     * Created with the record, so getPoint never returns null.
     */
    private Location point = new Location();

    public ReferenceRecord() {
        super(27);
    }

    public ReferenceRecord(BaseNode2 parent) {
        super(parent);
    }

    /**
     * Copies into this record's own Location and does not keep the argument.
     */
    public final void writeTo(Location point) {
        point.copyTo(this.point);
    }

    public final Location getPoint() {
        return this.point;
    }
}
