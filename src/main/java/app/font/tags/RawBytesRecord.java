/*
 * Block whose data is an arbitrary byte array given at construction; unlike the other records
 * here, it sets no id.
 */
package app.font.tags;

import lib.common.blocks.Block;
import app.exceptions.ArgumentNullException;
import lib.common.geometry.OffsetStream;

public final class RawBytesRecord extends Block {
    private final byte[] data;

    public RawBytesRecord(byte[] data) {
        // Null is rejected up front so getDataLength and writeData can read the array unchecked;
        // the reference is kept, so later edits to the array change the output.
        if (data == null) {
            throw new ArgumentNullException("data");
        } else {
            this.data = data;
        }
    }

    @Override
    public final int getDataLength() {
        return this.data.length;
    }

    @Override
    protected final void writeData(OffsetStream outStream) {
        outStream.write(this.data);
    }
}
