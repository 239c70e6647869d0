package app.dex.io;

import app.arrays.dynamic.DecimalValue;
import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.SystemStrings;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.FormatException;
import app.exceptions.ObjectDisposedException;
import app.io.streams.AsyncStream;
import encoding.charset.CodePage;
import encoding.charset.Decoder;
import encoding.charset.TextBuilder;
import io.EndOfStreamException;
import io.IOException2;

import java.util.Arrays;

/**
 * Reads little-endian primitives and length-prefixed strings from an AsyncStream. Fixed-size reads
 * share byteBuffer, so a read's bytes stay valid only until the next read.
 */
public class BinaryReader implements Disposable2 {
    private static boolean assertionsDisabled = true;
    private boolean closed;
    private byte[] stringBytes;
    private char[] charBuffer;
    private AsyncStream stream;
    private CodePage encoding;
    private Decoder decoder;
    private byte[] byteBuffer;

    public BinaryReader(AsyncStream asyncstream) {
        this(asyncstream, CodePage.getUTF8());
    }

    public BinaryReader(AsyncStream asyncstream, CodePage codepage) {
        if (asyncstream == null || codepage == null)
            throw new ArgumentNullException("Input or Encoding is a null reference.");
        if (!asyncstream.canRead()) {
            throw new ArgumentRangeException("The stream doesn't support reading.");
        } else {
            stream = asyncstream;
            encoding = codepage;
            decoder = codepage.getDecoderAdapter();
            // At least 16 bytes because readDecimal fills 16 bytes at once, and ensureBuffered
            // rejects any count larger than this buffer. A code page needing more bytes per char
            // gets a bigger buffer.
            byteBuffer = new byte[Math.max(16, codepage.getMaxByteCount(1))];
            return;
        }
    }

    /**
     * Decodes up to j chars into ac starting at i, feeding bytes one at a time until they form a
     * char. ai[0] receives the total bytes consumed. At end of stream it returns the count so far
     * and drops the bytes of any partial char.
     */
    private int decodeChars(char ac[], int i, int j, int ai[]) {
        int l = 0;
        for (ai[0] = 0; l < j; ) {
            for (int k = 0; ; ) {
                int i1 = k + 1;
                // Grows byteBuffer so byte k fits. The buffer is only ever grown here, so the
                // 16-byte minimum still holds afterwards.
                if (byteBuffer.length <= i1) {
                    byte abyte1[] = new byte[i1];
                    System.arraycopy(byteBuffer, 0, abyte1, 0, byteBuffer.length);
                    byteBuffer = abyte1;
                }
                int j1 = stream.readByte();
                if (j1 == -1)
                    return l;
                byteBuffer[k] = (byte) j1;
                ai[0]++;
                int k1 = encoding.decodeChars(byteBuffer, 0, i1, ac, i + l);
                // A lone U+FFFD or no output means the bytes so far are an incomplete sequence, so
                // the next byte is appended and decoding is retried from byte 0.
                if ((k1 == 1 && ac[i + l] == '\uFFFD') || k1 <= 0)
                    k = i1;
                else {
                    l++;
                    break;
                }
            }
        }

        return l;
    }

    /**
     * Fills byteBuffer[0..i) from the stream or throws. The size check comes first and is skipped
     * after close, when byteBuffer is null, so a closed reader reports disposal rather than a
     * range error.
     */
    private void ensureBuffered(int i) {
        if (byteBuffer != null && i > byteBuffer.length) {
            throw new ArgumentOutOfRangeException("numBytes");
        }
        if (closed) {
            throw new ObjectDisposedException("BinaryReader",
                    "Cannot read from a closed BinaryReader.");
        }
        if (stream == null) {
            throw new IOException2("Stream is invalid");
        }

        // fill the buffer
        for (int index = 0; index < i; ) {
            // The stream may return fewer bytes than asked. A 0 result is taken as end of stream
            // and throws, so callers never see a half-filled buffer.
            int n = stream.read(byteBuffer, index, i - index);
            if (n == 0) {
                throw new EndOfStreamException();
            }
            index += n;
        }
    }

    /**
     * Reads an 8-byte floating point value from the current stream and
     * advances the current position of the stream by eight bytes.
     *
     * @return An 8-byte floating point value read from the current stream.
     */
    public double readDouble() {
        // The 64 bits are taken as IEEE 754 bits, assembled in little-endian order.
        return Double.longBitsToDouble(readUInt64());
    }

    /**
     * Reads a 2-byte signed integer from the current stream and advances
     * the current position of the stream by two bytes.
     *
     * @return A 2-byte signed integer read from the current stream.
     */
    public short readInt16() {
        ensureBuffered(2);
        // Little-endian: bytes 0x34 0x12 give 0x1234.
        return (short) ((byteBuffer[0] & 0xFF) |
                ((byteBuffer[1] & 0xFF) << 8));
    }

    /**
     * Reads a maximum of <i>count</i> bytes from the current stream into
     * <i>buffer</i>, starting at <i>offset</i>.
     *
     * @param buffer - Byte array that is used as a read buffer.
     * @param offset - The offset in the <i>buffer</i> at which to begin writing
     *               bytes.
     * @param count  - The maximum number of bytes to read.
     * @return The number of bytes read.
     */
    public int readBytesInto(byte[] buffer, int offset, int count) {

        /* Validate arguments */
        if (this.stream == null) {
            if (closed) {
                throw new ObjectDisposedException("BinaryReader",
                        "Cannot read from a closed BinaryReader.");
            }
            throw new IOException2("Stream is invalid");
        }
        if (buffer == null)
            throw new ArgumentNullException("buffer is null");
        if (offset < 0)
            throw new ArgumentOutOfRangeException("index is less than 0");
        if (count < 0)
            throw new ArgumentOutOfRangeException("count is less than 0");
        if (buffer.length - offset < count)
            throw new ArgumentRangeException("buffer is too small");

        // Makes one read only, so the result may be less than count. Callers needing exactly count
        // bytes must loop or use readBytes.
        return stream.read(buffer, offset, count);
    }

    /**
     * Reads a 4-byte unsigned integer from the current stream and advances
     * the current position of the stream by four bytes.
     *
     * @return A 4-byte unsigned integer read from the current stream.
     */
    public long readUInt32() {
        // Masking drops sign extension: bytes FF FF FF FF give -1 from readInt32 and 4294967295
        // here.
        return ((long) readInt32()) & 0xFFFFFFFFL;
    }

    /**
     * Reads the next character from the stream.
     *
     * @return The next character in the input stream, or <code>-1</code>
     * if no characters are available.
     */
    public int readNextChar() {
        // Lazily allocated and shared with readString, which may replace it with a larger buffer.
        if (charBuffer == null) {
            charBuffer = new char[128];
        }
        int n = readChars(charBuffer, 0, 1);
        // -1 marks end of stream; any other value is a char in 0..65535.
        return ((n == 0) ? -1 : (int) charBuffer[0]);
    }

    /**
     * Reads a signed byte from this stream and advances the current position
     * of the stream by one byte.
     *
     * @return A signed byte read from the current stream.
     */
    public byte readSByte() {
        ensureBuffered(1);
        return byteBuffer[0];
    }

    /**
     * Reads a maximum of <i>count</i> characters from the current stream,
     * and writes the data to <i>buffer</i>, starting at <i>index</i>.
     *
     * @param buffer - Character array that is used as a read buffer.
     * @param index  - The offset in the <i>buffer</i> at which to begin writing
     *               characters.
     * @param count  - The maximum number of characters to read.
     * @return The number of characters read.
     */
    public int readChars(char[] buffer, int index, int count) {

        /* Validate arguments */
        if (this.stream == null) {
            if (closed) {
                throw new ObjectDisposedException("BinaryReader",
                        "Cannot read from a closed BinaryReader.");
            }
            throw new IOException2("Stream is invalid");
        }
        if (buffer == null)
            throw new ArgumentNullException("buffer is null");
        if (index < 0)
            throw new ArgumentOutOfRangeException("index is less than 0");
        if (count < 0)
            throw new ArgumentOutOfRangeException("count is less than 0");
        if (buffer.length - index < count)
            throw new ArgumentRangeException("buffer is too small");

        // The byte count that decodeChars reports is not needed here.
        int[] tmp = new int[1];
        return decodeChars(buffer, index, count, tmp);
    }

    /**
     * Reads a 4-byte signed integer from the current stream and advances
     * the current position of the stream by four bytes.
     *
     * @return A 4-byte signed integer read from the current stream.
     */
    public int readInt32() {
        ensureBuffered(4);
        return ((byteBuffer[0] & 0xFF) |
                ((byteBuffer[1] & 0xFF) << 8) |
                ((byteBuffer[2] & 0xFF) << 16) |
                ((byteBuffer[3] & 0xFF) << 24));
    }

    /**
     * Reads the next character from the current stream and advances the
     * current position of the stream in accordance with the Encoding used
     * and the specific character being read from the stream. Note that
     * a Unicode string is not a null-terminated array of Unicode characters.
     *
     * @returns A character read from the current stream.
     */
    public char readChar() {
        // readCharArray throws at end of stream rather than returning an empty array, so c has
        // exactly one element.
        char[] c = readCharArray(1);
        // assertionsDisabled is never set to false, so this check never runs.
        if (!assertionsDisabled && c.length != 1) throw new AssertionError();
        return c[0];
    }

    /**
     * Reads a decimal value from the current stream and
     * advances the current position of the stream by 16 bytes.
     *
     * @return A decimal value read from the current stream.
     */
    public DecimalValue readDecimal() {
        // Four little-endian 32-bit words in order: bytes 0..3 become bits[0] and bytes 12..15
        // become bits[3].
        ensureBuffered(16);
        int[] bits = new int[4];
        bits[0] = ((byteBuffer[0] & 0xFF) |
                ((byteBuffer[1] & 0xFF) << 8) |
                ((byteBuffer[2] & 0xFF) << 16) |
                ((byteBuffer[3] & 0xFF) << 24));
        bits[1] = ((byteBuffer[4] & 0xFF) |
                ((byteBuffer[5] & 0xFF) << 8) |
                ((byteBuffer[6] & 0xFF) << 16) |
                ((byteBuffer[7] & 0xFF) << 24));
        bits[2] = ((byteBuffer[8] & 0xFF) |
                ((byteBuffer[9] & 0xFF) << 8) |
                ((byteBuffer[10] & 0xFF) << 16) |
                ((byteBuffer[11] & 0xFF) << 24));
        bits[3] = ((byteBuffer[12] & 0xFF) |
                ((byteBuffer[13] & 0xFF) << 8) |
                ((byteBuffer[14] & 0xFF) << 16) |
                ((byteBuffer[15] & 0xFF) << 24));
        return new DecimalValue(bits);
    }

    /**
     * Reads a 1-byte boolean from the current stream, and advances the
     * current position of the stream by one byte.
     *
     * @return True if the byte is nonzero; otherwise, false.
     */
    public boolean readBoolean() {
        // Any nonzero byte is true, not just 1.
        return (readByte() != 0);
    }

    public AsyncStream getBaseStream() {
        return this.stream;
    }

    /**
     * Closes the current reader and the underlying stream.
     */
    @Override
    public void dispose() {
        // Same effect as close.
        this.releaseResources(true);
    }

    /**
     * Reads a 4-byte floating point value from the current stream and
     * advances the current position of the stream by four bytes.
     *
     * @return A 4-byte floating point value read from the current stream.
     */
    public float readSingle() {
        return Float.intBitsToFloat(readInt32());
    }

    public long readInt64() {
        ensureBuffered(8);
        // The low word is masked so its sign bit does not spread into the high 32 bits. A low word
        // of 0x80000000 would otherwise set them all.
        return ((long) ((byteBuffer[0] & 0xFF) |
                ((byteBuffer[1] & 0xFF) << 8) |
                ((byteBuffer[2] & 0xFF) << 16) |
                ((byteBuffer[3] & 0xFF) << 24)) & 0xFFFFFFFFL) |
                (((long) ((byteBuffer[4] & 0xFF) |
                        ((byteBuffer[5] & 0xFF) << 8) |
                        ((byteBuffer[6] & 0xFF) << 16) |
                        ((byteBuffer[7] & 0xFF) << 24)) & 0xFFFFFFFFL) << 32);
    }

    /**
     * Returns fewer than count chars if the stream ends partway, and throws only if none can be
     * read. A count of 0 returns an empty array without touching the stream, even after close.
     */
    public char[] readCharArray(int count) {
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count is less than 0");
        }
        if (count == 0) {
            return new char[0];
        }
        char[] c = new char[count];
        int read = readChars(c, 0, count);
        if (read == 0) {
            throw new EndOfStreamException();
        } else if (read != count) {
            char[] result = new char[read];
            System.arraycopy(c, 0, result, 0, read);
            return result;
        }
        return c;
    }

    public byte readByte() {
        ensureBuffered(1);
        return byteBuffer[0];
    }

    public String readString() {
        String result = null;
        int stringLength;
        int currPos = 0;
        int n;

        /* Read the string length, which was encoded as a 7-bit integer.
           Note: Encoded 7 bits at a time, the high bit set on all but
           the last 7 bits. */
        stringLength = 0;
        // The length prefix is little-endian base-128: bytes 0xAC 0x02 give 0x2C | (0x02 << 7) =
        // 300. It counts encoded bytes, not chars.
        int shift = 0;
        int maxBytes = 5; // 32 bits read 7 bits at a time.
        while (true) {
            n = readByte() & 0xFF;
            stringLength |= ((n & 0x7F) << shift);
            shift += 7;
            if ((n & 0x80) == 0) {
                break;
            }
            currPos++;
            // Five bytes that all have the high bit set are rejected. A fifth byte with the high
            // bit clear is accepted; its bits past 32 are shifted out, which can leave a negative
            // length that is caught below.
            if (currPos == maxBytes) {
                break;
            }
        }
        if (currPos == maxBytes) {
            throw new FormatException
                    ("Too many bytes in what should have been a 7 bit encoded Int32.");
        }

        if (stringLength < 0) {
            throw new IOException2("Invalid binary file (string len < 0)");
        }
        if (stringLength == 0) {
            // Returns before the chunk buffers are allocated or the stream is read further.
            return SystemStrings.EMPTY;
        }

        /* Lazily allocate the buffers used to read the string in 128-byte chunks */
        if (stringBytes == null) {
            // Allocated once per reader and reused by later calls.
            charBuffer = new char[this.encoding.getMaxByteCount(128)];
            stringBytes = new byte[128];
        }
        TextBuilder sb = null;
        do {
            // Reads at most 128 bytes per pass into stringBytes.
            int readLength = ((stringLength > 128) ? 128 : stringLength);
            n = stream.read(stringBytes, 0, readLength);
            if (n == 0) {
                throw new EndOfStreamException();
            }
            n = decoder.getChars
                    (stringBytes, 0, n, charBuffer, 0);
            // A string that fits in its first chunk is returned directly, without a TextBuilder.
            if (sb == null && readLength == stringLength) {
                return SystemStrings.fromChars(charBuffer, 0, n);
            } else {
                if (sb == null) {
                    sb = new TextBuilder(stringLength);
                }
                sb.appendCharArrayRange(charBuffer, 0, n);
            }
            stringLength -= readLength;
        } while (stringLength > 0);
        result = sb.toString();
        return result;
    }

    public long readUInt64() {
        // The low word is read first. Both halves are unsigned, so the OR does not sign-extend.
        long low = readUInt32();
        return low | (readUInt32() << 32);
    }

    /**
     * The stream is closed only when disposing. Nulling stream and byteBuffer makes later reads
     * throw ObjectDisposedException, and a second call finds stream null and does not close it
     * again.
     */
    protected void releaseResources(boolean disposing) {
        if (disposing) {
            if (stream != null) {
                stream.close();
            }
        }
        this.closed = true;
        this.byteBuffer = null;
        this.encoding = null;
        this.stream = null;
        this.charBuffer = null;
    }

    public void close() {
        this.releaseResources(true);
        this.closed = true;
    }

    /**
     * Returned as an int so the full 0..65535 range is kept.
     */
    public int readUInt16() {
        ensureBuffered(2);
        return ((byteBuffer[0] & 0xFF) |
                ((byteBuffer[1] & 0xFF) << 8));
    }

    /**
     * Reads until count bytes arrive or a read returns 0. At end of stream it returns a shorter
     * array instead of throwing, and a count of 0 yields an empty array.
     */
    public byte[] readBytes(int count) {
        /* Validate arguments */
        if (this.stream == null) {
            if (closed) {
                throw new ObjectDisposedException("BinaryReader",
                        "Cannot read from a closed BinaryReader.");
            }
            throw new IOException2("Stream is invalid");
        }
        if (count < 0)
            throw new ArgumentOutOfRangeException("count is less than 0");

        byte[] result = new byte[count];
        int read = 0;
        int n;
        while (read < count) {
            n = stream.read(result, read, count - read);
            if (n == 0)
                break;
            read += n;
        }
        if (read != count) {
            return Arrays.copyOf(result, read);
        }
        return result;
    }

    /**
     * Reads count bytes and drops them; at end of stream it stops early, as readBytes does.
     */
    public void skipBytes(int count) {
        readBytes(count);
    }

    public int read(byte[] buffer, int offset, int count) {
        return readBytesInto(buffer, offset, count);
    }

    public float readFloat() {
        return readSingle();
    }

    public int readInt() {
        return readInt32();
    }

    public long readLong() {
        return readInt64();
    }
}
