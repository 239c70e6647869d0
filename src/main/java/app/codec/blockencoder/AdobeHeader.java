/*
 * Reads and writes the Adobe application segment of a JPEG stream: readFrom consumes the
 * length-prefixed payload and parses it only when it starts with "Adobe", and writeTo emits the
 * marker, a fixed length and a 12-byte payload. Both sides use the same big-endian layout, so a
 * header written by writeTo and read back by readFrom yields the same version, flags and transform
 * byte. read, write and setColorTransform only forward to other members.
 */
package app.codec.blockencoder;

import app.io.streams.AsyncStream;

public class AdobeHeader {
    public int version;
    private int flags0, flags1;
    public byte transform;

    public static AdobeHeader readFrom(JpegBufferedReader reader)
    {
        var header = new AdobeHeader();
        // readUnsignedShort returns its value through the first slot of this array.
        int[] ptr = { 0 };
        reader.readUnsignedShort(ptr);
        int length = ptr[0];
        // The stored length counts its own two bytes, so the payload is length - 2; a length below
        // 2 gives an empty buffer, which then fails the size check and returns null.
        byte[] buffer = new byte[Math.max(length - 2, 0)];
        reader.read(buffer, 0, buffer.length);

        // A payload shorter than the 12 bytes parsed below, or one not starting with "Adobe",
        // yields null, though its bytes have still been consumed from the reader.
        if (buffer.length >= 12
                && (buffer[0] & 0xff) == 'A'
                && (buffer[1] & 0xff) == 'd'
                && (buffer[2] & 0xff) == 'o'
                && (buffer[3] & 0xff) == 'b'
                && (buffer[4] & 0xff) == 'e')
        {
            // Each 16-bit field is big-endian: bytes 0x01, 0x02 give 258.
            header.version = ((buffer[5] & 0xff) << 8) + (buffer[6] & 0xff);
            header.flags0 = ((buffer[7] & 0xff) << 8) + (buffer[8] & 0xff);
            header.flags1 = ((buffer[9] & 0xff) << 8) + (buffer[10] & 0xff);
            header.transform = buffer[11];
            return header;
        }

        return null;
    }

    public static void writeTo(AsyncStream stream, AdobeHeader header)
    {
        stream.writeByte((byte)0XFF);
        stream.writeByte((byte)0XEE);

        stream.writeByte((byte)0);
        // 14 is the 12 payload bytes plus the two length bytes themselves.
        stream.writeByte((byte)14);

        var buffer = new byte[12];
        buffer[0] = 'A';
        buffer[1] = 'd';
        buffer[2] = 'o';
        buffer[3] = 'b';
        buffer[4] = 'e';
        // Only the low 16 bits of each int field are written.
        buffer[5] = (byte)(header.version >> 8);
        buffer[6] = (byte)(header.version & 0xff);

        buffer[7] = (byte)(header.flags0 >> 8);
        buffer[8] = (byte)(header.flags0 & 0xff);

        buffer[9] = (byte)(header.flags1 >> 8);
        buffer[10] = (byte)(header.flags1 & 0xff);

        buffer[11] = header.transform;
        stream.write(buffer, 0, buffer.length);
    }

    public void setFlags0(int flags0) {
        this.flags0 = flags0;
    }

    public void setTransform(byte transform) {
        this.transform = transform;
    }

    public void setFlags1(int flags1) {
        this.flags1 = flags1;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public byte getTransform() {
        return transform;
    }

    public static AdobeHeader read(JpegBufferedReader reader) {
        return readFrom(reader);
    }

    public static void write(AsyncStream stream, AdobeHeader header) {
        writeTo(stream, header);
    }

    public void setColorTransform(byte transform) {
        setTransform(transform);
    }
}
