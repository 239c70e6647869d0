/*
 * Block with id 1061 whose data is a caller-supplied byte array.
 */
package app.font.tags;

import lib.common.blocks.Block;
import lib.common.geometry.OffsetStream;

public final class BytesRecord extends Block {
    private byte[] bytes;

    public BytesRecord() {
        this.setId((short) 1061);
    }

    @Override
    public final int getDataLength() {
        return 16;
    }

    public final void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    protected final void writeData(OffsetStream stream) {
        // Writes the array as is, so it must hold 16 bytes to agree with the fixed length reported
        // above.
        stream.write(this.bytes);
    }
}
