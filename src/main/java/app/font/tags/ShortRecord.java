/*
 * Block with id 1047 holding one short, written via ByteCodec.shortToBytes as its data; unlike
 * WordRecord, it also exposes a getter.
 */
package app.font.tags;

import lib.common.blocks.Block;
import app.buffer.view.ByteCodec;
import lib.common.geometry.OffsetStream;

public final class ShortRecord extends Block {
    private short value;

    public ShortRecord() {
        this.setId((short) 1047);
    }

    @Override
    public final int getDataLength() {
        return 2;
    }

    public final short getValue() {
        return this.value;
    }

    public final void setValue(short value) {
        this.value = value;
    }

    @Override
    protected final void writeData(OffsetStream stream) {
        // The reported length of 2 relies on shortToBytes producing two bytes.
        stream.write(ByteCodec.shortToBytes(this.value));
    }
}
