package lib.common.model;

import codec.state.NameTable;

/** Holds a byte array and a {@link NameTable}. */
public class Entity2 extends Tally2 {

    private byte[] bytes;
    private NameTable buffer;

    /**
     * The byte array and the NameTable are kept and returned by reference, so callers' changes
     * show up here; setBuffer discards the table made in the constructor.
     */
    public Entity2() {
        super();
        buffer = new NameTable();
    }

    public final void setBytes(byte[] bytesValue) {
        bytes = bytesValue;
    }

    public final byte[] getBytes() {
        return bytes;
    }

    public final void setBuffer(NameTable b) {
        buffer = b;
    }

    public final NameTable getBuffer() {
        return buffer;
    }

    /**
     * The font record the codec reads and writes, the same table getBuffer returns.
     */
    public final NameTable getRecord() {
        return buffer;
    }

    // The object index under the names the writers and renderers use.

    public final void setId(final int value) {
        this.setValue(value);
    }

    public final void setSlot(final int value) {
        this.setValue(value);
    }

    public final int getOffset() {
        return this.getValue();
    }

    public final void setTable(final NameTable b) {
        this.setBuffer(b);
    }
}
