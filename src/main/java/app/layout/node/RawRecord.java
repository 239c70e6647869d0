/*
 * Record carrying an opaque byte array, with options locked to zero when set through setOptions.
 */
package app.layout.node;

import app.exceptions.ArgumentOutOfRangeException;

public class RawRecord extends RecordBase {

    private byte[] raw;

    public RawRecord(RecordBase base) {
        super(base);
    }

    @Override
    public short getOptions() {
        return super.getOptions();
    }

    @Override
    public void setOptions(short options) {
        // A nonzero value throws; a nonzero value taken over by the copy constructor is not
        // rejected.
        if (options != 0) {
            throw new ArgumentOutOfRangeException("value");
        }
        super.setOptions(options);
    }

    public final void setRaw(byte[] raw) {
        // Kept by reference, not copied.
        this.raw = raw;
    }
}
