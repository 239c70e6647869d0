/*
 * Block with id 10000 holding four header values, which writeData serializes in a fixed order:
 * type, flag, a zero pad byte, offset, then count.
 */
package app.font.tags;

import lib.common.blocks.Block;
import app.buffer.view.ByteCodec;
import lib.common.geometry.OffsetStream;

public final class IfdHeaderRecord extends Block {
    private short count;

    private short type;

    private byte flag;

    private int offset;

    public IfdHeaderRecord() {
        this.setId((short) 10000);
    }

    @Override
    public final int getDataLength() {
        // 2 type + 1 flag + 1 pad + 4 offset + 2 count, which holds if shortToBytes yields 2 bytes
        // and intToBytes 4.
        return 10;
    }

    public final void setCount(short value) {
        this.count = value;
    }

    public final void setFlag(byte value) {
        this.flag = value;
    }

    public final void setType(short value) {
        this.type = value;
    }

    public final void setOffset(int value) {
        this.offset = value;
    }

    @Override
    protected final void writeData(OffsetStream stream) {
        stream.write(ByteCodec.shortToBytes(this.type));
        stream.writeByte(this.flag);
        // Pad byte so the offset begins four bytes into the data.
        stream.writeByte((byte) 0);
        stream.write(ByteCodec.intToBytes(this.offset));
        stream.write(ByteCodec.shortToBytes(this.count));
    }
}
