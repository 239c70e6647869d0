package app.hw.registers;

import lib.common.data.Element3;

public final class Descriptor extends BaseRecord {

    public Descriptor(BaseRecord2 context) {
        super(context);
        // Every new descriptor sets its record type to the fixed value 16392 as soon as the base
        // constructor returns.
        this.setType((short)16392);
    }

    private Element3 owner;

    private int extraFlags;

    public final Element3 getOwner() {
        return owner;
    }

    public final void setOwner(Element3 value) {
        this.owner = value;
    }

    public final int getExtraFlags() {
        return extraFlags;
    }

    public final void setExtraFlags(int value) {
        this.extraFlags = value;
    }

    // Bits 8..14 of the record flags.
    public final byte getHighByte() {
        // Masking with 0x7f00 drops bit 15, so the result is always 0 to 127. For example, flags
        // 0xAB12 mask to 0x2B00 and shift to 0x2B.
        return (byte)((this.getFlags() & 0x7f00) >> 8);
    }
}
