package app.geometry.core;

import app.exceptions.ArgumentNullException;
import app.io.streams.AsyncStream;
import io.EndOfStreamException;

/**
 * Reads big-endian values, as font tables store them, from a stream. A read past the end throws.
 */
public class BinaryReader {
    private final AsyncStream stream;
    private final byte[] buffer = new byte[8];

    public BinaryReader(AsyncStream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        this.stream = stream;
    }

    public AsyncStream getStream() {
        return this.stream;
    }

    public byte readByte() {
        fill(this.buffer, 1);
        return this.buffer[0];
    }

    public byte[] readBytes(int count) {
        final byte[] result = new byte[count];
        fill(result, count);
        return result;
    }

    /**
     * Reads count single-byte characters.
     */
    public char[] readChars(int count) {
        final byte[] bytes = readBytes(count);
        final char[] result = new char[count];
        for (int i = 0; i < count; i++) {
            result[i] = (char) (bytes[i] & 0xFF);
        }
        return result;
    }

    public short readInt16() {
        fill(this.buffer, 2);
        return (short) (((this.buffer[0] & 0xFF) << 8) | (this.buffer[1] & 0xFF));
    }

    public short readShort() {
        return readInt16();
    }

    public int readUInt16() {
        return readInt16() & 0xFFFF;
    }

    public int readInt32() {
        fill(this.buffer, 4);
        return ((this.buffer[0] & 0xFF) << 24) | ((this.buffer[1] & 0xFF) << 16)
                | ((this.buffer[2] & 0xFF) << 8) | (this.buffer[3] & 0xFF);
    }

    /**
     * Reads an unsigned 32-bit value into a long, as the font tables' 32-bit fields (versions,
     * tags, checksums, offsets) are read.
     */
    public long readInt64() {
        return readInt32() & 0xFFFFFFFFL;
    }

    public long readUInt32() {
        return readInt64();
    }

    private void fill(byte[] target, int count) {
        int done = 0;
        while (done < count) {
            final int n = this.stream.read(target, done, count - done);
            if (n <= 0) {
                throw new EndOfStreamException("Unexpected end of stream.");
            }
            done += n;
        }
    }
}
