/*
 * Writes values onto a DataOutputStream, which emits multi-byte values high byte first, so the LE
 * methods byte-swap first to put the low byte first in the stream.
 */
package app.bitmap.codec.bmp;

import java.io.DataOutputStream;
import java.io.IOException;

final class BinaryWriter {
    private DataOutputStream out;

    public BinaryWriter(DataOutputStream out) {
        this.out = out;

    }

    public final void writeShortLE(short value) throws IOException {
        var buff = new byte[2];

        buff[0] = (byte) value;
        buff[1] = (byte) (value >> 8);

        // For 0x1234 the swapped short is 0x3412, which is written as the bytes 34 12.
        this.out.writeShort((short) ((buff[1] & 0xFF) + ((buff[0] & 0xFF) << 8)));
    }

    public final void writeRaw(byte[] buff) throws IOException {
        this.out.write(buff);
    }

    public final void writeIntLE(int value) throws IOException {

        this.out.writeInt(BmpWriter.FileHeader.reverseBytes(value));
    }

    public final void writeAscii(String value) throws IOException {
        this.out.writeBytes(value);
    }
}
