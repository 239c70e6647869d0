package app.font.tags;

import lib.common.blocks.Block;
import lib.common.geometry.OffsetStream;

/**
 * The color transfer functions resource (id 1016), kept as the raw bytes it was read from.
 */
public final class BytesTag extends Block {
    private byte[] bytes;

    public BytesTag() {
        this.setId((short) 1016);
    }

    @Override
    public final int getDataLength() {
        return this.bytes.length;
    }

    public final void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    protected final void writeData(OffsetStream stream) {
        stream.write(this.bytes);
    }
}
