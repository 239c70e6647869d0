/*
 * Holds a byte payload, its length and an encoder identifier, in a record whose flags must stay
 * zero. Length and data are set separately, so nothing here keeps them in step. The encoder is
 * only replaced by identifiers that GuidRegistry recognises.
 */
package app.hw.registers;

import app.exceptions.ArgumentOutOfRangeException;
import app.uuid.Uuid;
import lib.common.metafile.GuidRegistry;

public final class Buffer2 extends BaseRecord {

    public Buffer2(BaseRecord2 context) {
        super(context);
    }

    private Uuid encoder = new Uuid();

    private int length;

    private byte[] data;

    public final int getLength() {
        return length;
    }

    public final void setLength(int value) {
        this.length = value;
    }

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        this.data = value;
    }

    @Override
    public final short getFlags() {
        return super.getFlags();
    }

    @Override
    public final void setFlags(short value) {
        // Any nonzero value is refused, so 0 is the only flag value this record accepts.
        if (value != 0) {
            throw new ArgumentOutOfRangeException("value");
        }

        super.setFlags(value);
    }

    public final Uuid getEncoder() {
        return this.encoder;
    }

    public final void setEncoder(Uuid value) {
        // The identifier is checked by its string form before anything is written, so a rejected
        // value leaves the current encoder unchanged.
        if (!GuidRegistry.isKnownGuid(value.toString())) {
            throw new ArgumentOutOfRangeException("value");
        }

        // The new value is written into the field's existing Uuid instead of storing the caller's
        // reference.
        value.copyTo(this.encoder);
    }
}
