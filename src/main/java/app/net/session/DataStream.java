/*
 * Byte stream over a ByteBuffer2 with big-endian reads and writes of shorts, 3-byte mediums and
 * ints. The no-argument constructor makes a write-only stream and the byte-array constructor a
 * read-only one. Short reads throw TlsFatalAlert. The fixed-width reads and writes reuse one
 * 4-byte scratch array, so bytes returned by readBuffer are overwritten by the next such call.
 */
package app.net.session;

import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.exceptions.InvalidOperationException;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;

public class DataStream extends AsyncStream {

    /**
     * Scratch array, allocated with 4 bytes on first use by any fixed-width read or write.
     */
    private byte[] buffer;

    private ByteBuffer2 backing;

    /**
     * Set only by the constructors; read and write check them before touching the backing buffer.
     */
    private boolean readable;
    private boolean writable;

    public DataStream() {
        backing = new ByteBuffer2(0);
        readable = false;
        writable = true;
    }

    public DataStream(byte[] bytes) {
        if (bytes != null) {
            backing = new ByteBuffer2(bytes);
        } else {
            backing = new ByteBuffer2();
        }
        readable = true;
        writable = false;
    }

    /**
     * Size must be at most 4. The return value is the shared scratch array, of which only the
     * first size bytes belong to this call.
     */
    private byte[] readBuffer(int size) {
        if (size > 4) {
            throw new ArgumentRangeException(
                    "8 bytes maximum");
        }

        if (buffer == null) {
            buffer = new byte[4];
        }

        var bytesRead = read(buffer, 0, size);

        // A single read call is made with no retry, so any partial read counts as an underrun.
        if (bytesRead != size) {
            throw new TlsFatalAlert(
                    SystemStrings.formatString("buffer underrun"));
        }

        return buffer;
    }

    @Override
    public void setLength(final long lng) {
        backing.setLength(lng);
    }

    public byte[] toByteArray() {
        return backing.toByteArray();
    }

    @Override
    public void flush() {
        backing.flush();
    }

    public short readShort() {
        var buf = readBuffer(2);
        // The first byte is shifted into the high eight bits and OR-ed with the second.
        var val = TypeUtil.toUnsigned(buf[0], 6) << 8;
        return TypeUtil.toShort(val | TypeUtil.toUnsigned(buf[1],
                6), 9);
    }

    @Override
    public boolean canWrite() {
        return writable;
    }

    public void writeShort(short value) {
        if (buffer == null) {
            buffer = new byte[4];
        }

        // High byte first: 0x1234 shifts to 0x12 for buffer[0], and 0x1234 itself is converted for
        // buffer[1].
        buffer[0] = TypeUtil.toByte((value >> 8), 9);
        buffer[1] = TypeUtil.toByte(value, 7);
        write(buffer, 0, 2);
    }

    public void writeByte3(byte value) {
        if (buffer == null) {
            buffer = new byte[4];
        }

        buffer[0] = value;
        write(buffer, 0, 1);
    }

    /**
     * Empties and rewinds the backing buffer; the readable and writable flags stay as the
     * constructor set them.
     */
    public void reset() {
        backing.setLength(0);
        backing.setPosition(0);
    }

    @Override
    public long getLength() {
        return backing.getLength();
    }

    public byte readByte2() {
        return readBuffer(1)[0];
    }

    @Override
    public void write(byte[] buffer, int offset, int count)
    {
        if(!writable) {
            throw new InvalidOperationException("Write operations are not " +
                    "allowed by this stream");
        }
        this.backing.write(buffer, offset, count);
    }

    @Override
    public long seek(long offset, int origin) {
        return backing.seek(offset, origin);
    }

    @Override
    public boolean canSeek() {
        return backing.canSeek();
    }

    public void writeInt(int value) {
        if (buffer == null) {
            buffer = new byte[4];
        }

        // Shifts of 24, 16, 8 and 0 put the most significant byte first: 0x01020304 gives 0x01,
        // 0x0102, 0x010203 and 0x01020304 before conversion.
        buffer[0] = TypeUtil.toByte((value >> 24), 9);
        buffer[1] = TypeUtil.toByte((value >> 16), 9);
        buffer[2] = TypeUtil.toByte((value >> 8), 9);
        buffer[3] = TypeUtil.toByte(value, 9);

        write(buffer, 0, 4);
    }

    public byte[] readBytes(int numBytes) {
        // Allocates a fresh array, unlike the fixed-width reads. A negative numBytes throws
        // NegativeArraySizeException.
        byte[] retBytes = new byte[numBytes];
        var bytesRead = read(retBytes, 0, numBytes);

        if (bytesRead != numBytes) {
            throw new TlsFatalAlert("buffer underrun");
        }

        return retBytes;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        if(!readable) {
            throw new InvalidOperationException("Read operations are not " +
                    "allowed by this stream");
        }
        return backing.read(buffer, offset, count);
    }

    public boolean isEndOfStream() {
        // A position at or beyond the length counts as the end.
        return getPosition() >= getLength();
    }

    @Override
    public long getPosition() {
        return backing.getPosition();
    }

    @Override
    public boolean canRead() {
        return readable;
    }

    public void writeMedium(int value) {
        if (buffer == null) {
            buffer = new byte[4];
        }

        // Three bytes, most significant first, from shifts of 16, 8 and 0.
        buffer[0] = TypeUtil.toByte((value >> 16), 9);
        buffer[1] = TypeUtil.toByte((value >> 8), 9);
        buffer[2] = TypeUtil.toByte(value, 9);
        write(buffer, 0, 3);
    }

    @Override
    public void setPosition(long value) {
        backing.setPosition(value);
    }

    public void writeBytes(byte[] buffer) {
        // Goes through write, so the writable check applies.
        write(buffer, 0, buffer.length);
    }

    public int readMedium() {
        var buf = readBuffer(3);
        // The first byte lands in bits 16 to 23, the second in bits 8 to 15, and the third is
        // OR-ed into bits 0 to 7.
        var rsv = (TypeUtil.toUnsigned(buf[0], 6) << 16)
                | (TypeUtil.toUnsigned(buf[1],
                6)
                << 8);
        return TypeUtil.toUnsigned(buf[2],
                        6) | rsv;
    }

}
