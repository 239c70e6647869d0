/*
 * Block with id 1037 carrying one int written via ByteCodec.intToBytes; its reported length of 4
 * must match that output.
 */
package app.font.tags;

import lib.common.blocks.Block;
import app.buffer.view.ByteCodec;
import lib.common.geometry.OffsetStream;

public final class OffsetRecord extends Block {
    private int value;

    public OffsetRecord() {
        this.setId((short) 1037);
    }

    @Override
    public final int getDataLength() {
        return 4;
    }

    /**
     * Stored unchanged; no range check applies.
     */
    public final void setValue(int value) {
        this.value = value;
    }

    @Override
    protected final void writeData(OffsetStream stream) {
        stream.write(ByteCodec.intToBytes(this.value));
    }
}
