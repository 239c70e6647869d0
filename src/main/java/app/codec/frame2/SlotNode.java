package app.codec.frame2;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.IntRectangle;

/**
 * The slot is changed only through attachSlot, which writes into this rectangle.
 */
public final class SlotNode extends ValueBase {
    private IntRectangle slot = new IntRectangle();

    public SlotNode(BaseNode2 copyFrom) {
        super(copyFrom);
    }

    public final void attachSlot(IntRectangle source) {
        source.copyTo(this.slot);
    }
}
