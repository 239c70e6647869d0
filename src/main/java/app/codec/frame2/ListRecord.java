package app.codec.frame2;

import lib.common.geometry.IntRectangle;

public final class ListRecord extends AbstractNode {

    /**
     * The bounds of the path record, created with the record, so getBox never returns null.
     */
    private IntRectangle box = new IntRectangle();

    public ListRecord() {
        super(63);
    }

    public ListRecord(BaseNode2 parent) {
        super(parent);
    }

    public final IntRectangle getBox() {
        return this.box;
    }

    /**
     * Copies into this record's own bounds and does not keep the argument.
     */
    public final void setBounds(IntRectangle bounds) {
        bounds.copyTo(this.box);
    }
}
