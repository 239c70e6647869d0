package lib.common.resources;

import lib.common.geometry.OffsetStream;
import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.PsdIo;

/**
 * One record of a profile resource, in stream order: flags (2), declared size (4), three padded
 * strings (name, title, note), kind (2), length (4) and checksum (4).
 */
public final class RecordHeader {
    private short flags;
    private int serializedSize;
    private String name;
    private String title;
    private String note;
    private short kind;
    private int length;
    private int checksum;

    public final void setFlags(short value) {
        flags = value;
    }

    public final void setSerializedSize(int value) {
        serializedSize = value;
    }

    public final void setName(String value) {
        name = value;
    }

    public final String getName() {
        return name;
    }

    public final void setTitle(String value) {
        title = value;
    }

    public final void setNote(String value) {
        note = value;
    }

    public final void setKind(short value) {
        kind = value;
    }

    public final void setLength(int value) {
        length = value;
    }

    public final void setChecksum(int value) {
        checksum = value;
    }

    /**
     * The byte count writeTo writes: 6 + the three padded strings + 10.
     */
    public final int getSerializedSize() {
        return 6 + paddedSize(name) + paddedSize(title) + paddedSize(note) + 10;
    }

    public final void writeTo(OffsetStream stream) {
        stream.write(ByteCodec.shortToBytes(flags));
        stream.write(ByteCodec.intToBytes(serializedSize));
        writePadded(stream, name);
        writePadded(stream, title);
        writePadded(stream, note);
        stream.write(ByteCodec.shortToBytes(kind));
        stream.write(ByteCodec.intToBytes(length));
        stream.write(ByteCodec.intToBytes(checksum));
    }

    /**
     * A length byte and the characters, padded with a zero byte to an even count, as
     * PsdIo.readStringWithPadding reads them; at most 255 characters.
     */
    private static int paddedSize(String value) {
        int count = (value == null ? 0 : Math.min(255, value.length())) + 1;
        return count % 2 == 0 ? count : count + 1;
    }

    private static void writePadded(OffsetStream stream, String value) {
        int written = PsdIo.writePascalString(stream, value);
        if (written % 2 != 0) {
            stream.writeByte((byte) 0);
        }
    }
}
