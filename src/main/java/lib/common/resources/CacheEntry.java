/*
 * Wraps one 10-byte record as five shorts at offsets 0, 2, 4, 6 and 8. The observer list is an
 * EntryRef. SampleBank.getEntry adds an EntryListener to it, which copies this record back into
 * the bank.
 */
package lib.common.resources;

import flags.ItemList;
import app.buffer.view.ByteCodec;
import app.arrays.dynamic.AbstractVisitor;

public final class CacheEntry {
    public final ItemList<AbstractVisitor> observer;
    private byte[] data;

    CacheEntry(byte[] data) {
        this.observer = new EntryRef(this);
        this.data = data;
    }

    public final short getSecond() {
        return ByteCodec.readShort(this.data, 2);
    }

    /**
     * Returns the held array itself, so callers that change it change this entry's bytes.
     */
    public final byte[] getBytes() {
        return this.data;
    }

    public final short getFirst() {
        return ByteCodec.readShort(this.data, 0);
    }

    public final short getFourth() {
        return ByteCodec.readShort(this.data, 6);
    }

    public final short getThird() {
        return ByteCodec.readShort(this.data, 4);
    }

    public final short getFifth() {
        return ByteCodec.readShort(this.data, 8);
    }
}
