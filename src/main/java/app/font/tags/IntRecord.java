/*
 * Block with id 1049 carrying one int, written through ByteCodec.intToBytes as its data.
 */
package app.font.tags;

import lib.common.blocks.Block;
import app.buffer.view.ByteCodec;
import lib.common.geometry.OffsetStream;

public final class IntRecord extends Block {
    private int value;

    public IntRecord() {
        this.setId((short) 1049);
    }

    @Override
    public final int getDataLength() {
        return 4;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    @Override
    protected final void writeData(OffsetStream stream) {
        // Output must stay four bytes to agree with getDataLength.
        stream.write(ByteCodec.intToBytes(this.value));
    }
}
