/*
 * Base of the layout record types. It holds the input cache, a 16-bit option bitfield, size,
 * length and a sid that also serves as the record type. Subclasses are built from another record
 * through the copy constructor, and they read single bits or bytes of the options through the
 * helpers below.
 */
package app.layout.node;

import wmf.cache.RecordCache;
import app.emf.plus.records.AbstractEmfPlusRecord;

public class RecordBase extends AbstractEmfPlusRecord {

    private final RecordCache input;
    private short options;
    private int size;
    private int length;
    private short sid;

    public RecordBase(RecordBase base) {
        // Reads the source through its getters, so the source's overrides of getOptions, getSize
        // or getLength decide what is copied.
        this(base.getInput());
        setSid(base.getSid());
        // assigned directly so that overridden setters are not invoked
        options = base.getOptions();
        size = base.getSize();
        length = base.getLength();

    }

    public RecordBase(RecordCache input) {
        this.input = input;
    }

    public short getOptions() {
        return options;
    }

    @Override
    public int getSize() {
        return this.size;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public final RecordCache getInput() {
        return input;
    }

    public void setOptions(short options) {
        this.options = options;
    }

    final byte getOptionsByte() {
        // Gives the same low 8 bits as getOptionsLowByte.
        return (byte) options;
    }

    final boolean isOptionSet(int option) {
        // option is a bit index from 0 to 15; for 15, (short) 0x8000 sign-extends to 0xFFFF8000,
        // and ANDing it with mask 0x8000 still gives true.
        final int mask = 1 << option;
        return (options & mask) == mask;
    }

    public final void setSid(short sid) {
        this.sid = sid;
    }

    final byte getOptionsHighByte() {
        // The mask drops the sign-extended bits; options 0xFF00 yields 0xFF, which the byte cast
        // turns into -1.
        return (byte) ((options >> 8) & 255);
    }

    public int getLength() {
        return length;
    }

    /**
     * Sets size, despite the parameter name.
     */
    public void setSize(int length) {
        size = length;
    }

    public final short getSid() {
        return sid;
    }

    @Override
    public int getType() {
        // The short sid is sign-extended, so a negative sid gives a negative type.
        return getSid();
    }

    public final byte getOptionsLowByte() {
        return (byte) (options & 255);
    }

}
