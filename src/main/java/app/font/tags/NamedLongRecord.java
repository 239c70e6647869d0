/*
 * Block with id 1057 that writes a flag, two strings and two long values, in the order first,
 * flag, name, label, second. Because the strings' encoded sizes come from PsdIo.unicodeStringSize,
 * its length varies with them.
 */
package app.font.tags;

import lib.common.blocks.Block;
import app.codec.rowdecoder.PsdIo;
import app.buffer.view.ByteCodec;
import lib.common.geometry.OffsetStream;

public final class NamedLongRecord extends Block {
    private boolean flag;

    private String name;

    private String label;

    private long first;

    private long second;

    public NamedLongRecord() {
        this.setId((short) 1057);
    }

    @Override
    public final int getDataLength() {
        // The fixed 9 covers the flag byte plus the two lowIntToBytes values, which holds if each
        // of those writes four bytes; the rest is the encoded size of the two strings.
        return 9
                + PsdIo.unicodeStringSize(this.name)
                + PsdIo.unicodeStringSize(this.label);
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setWriterName(String value) {
        this.name = value;
    }

    public final void setLabel(String value) {
        this.label = value;
    }

    public final void setFlag(boolean value) {
        this.flag = value;
    }

    public final String getWriterName() {
        return this.name;
    }

    public final void setSecond(long value) {
        this.second = value;
    }

    public final void setFirst(long value) {
        this.first = value;
    }

    @Override
    protected final void writeData(OffsetStream stream) {
        stream.write(ByteCodec.lowIntToBytes(this.first));
        // Boolean stored as one byte, 1 or 0.
        stream.writeByte(this.flag ? (byte) 1 : (byte) 0);
        PsdIo.writeUnicodeString(stream, this.name);
        PsdIo.writeUnicodeString(stream, this.label);
        stream.write(ByteCodec.lowIntToBytes(this.second));
    }
}
