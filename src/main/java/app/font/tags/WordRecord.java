/*
 * Block with id 1024 holding one short written via ByteCodec.shortToBytes; unlike ShortRecord, it
 * offers only a setter.
 */
package app.font.tags;

import lib.common.blocks.Block;
import app.buffer.view.ByteCodec;
import lib.common.geometry.OffsetStream;

public final class WordRecord extends Block {
    private short value;

    public WordRecord() {
        this.setId((short) 1024);
    }

    @Override
    public final int getDataLength() {
        // Stays 2 to match the bytes shortToBytes writes.
        return 2;
    }

    public final void setValue(short value) {
        this.value = value;
    }

    @Override
    protected final void writeData(OffsetStream stream) {
        stream.write(ByteCodec.shortToBytes(this.value));
    }
}
