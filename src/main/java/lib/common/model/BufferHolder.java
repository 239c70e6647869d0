package lib.common.model;

import codec.state.OffsetTable;

/** Holds an {@link OffsetTable}. */
public class BufferHolder extends Tally2 {

    private OffsetTable buffer;

    /**
     * The block is held by reference; setBuffer replaces the constructor's block without copying
     * it.
     */
    public BufferHolder() {
        super();
        buffer = new OffsetTable();
    }

    public final void setBuffer(OffsetTable buf) {
        buffer = buf;
    }

    public final OffsetTable getBuffer() {
        return buffer;
    }

    /**
     * Holds the given table, as setBuffer does.
     */
    public final void setTable(OffsetTable table) {
        setBuffer(table);
    }

    // The object index under the names the writers and renderers use.

    public final void setId(final int value) {
        this.setValue(value);
    }

    public final void setIndex(final int value) {
        this.setValue(value);
    }

    public final int getOffset() {
        return this.getValue();
    }
}
