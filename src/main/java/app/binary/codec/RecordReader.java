/*
 * Decodes little-endian binary records from a positioned stream, building geometry, strings and
 * page settings from raw bytes. Single values go through a shared four-byte scratch buffer, while
 * arrays and strings first pass their size through checkedLength, which rejects counts larger than
 * the bytes left before anything is allocated. readPageSettings chains many of these readers in a
 * fixed order, so the field sequence there is the record layout. The class also hands out integer
 * ids through a free list that reset must create before allocateId or releaseId is used.
 */
package app.binary.codec;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.Point2;
import lib.common.geometry.Size;
import lib.common.model.TimedValue;
import app.arrays.dynamic.DecimalRounder;
import app.collections.primitive.IntList;
import encoding.charset.CodePage;
import app.factory.ElementFactory;
import app.io.streams.AsyncStream;
import app.page.model.Converter;
import app.page.model.PageSettings;

public class RecordReader {
    private final OffsetStream input;
    /**
     * Reused by every single-value read, so each call overwrites what the previous one left there.
     */
    private byte[] scratch;
    private int nextIndex;
    /**
     * Holds released ids; it stays null until reset runs.
     */
    private IntList freeList;
    private long offset;

    public RecordReader(AsyncStream stream) {
        this.scratch = new byte[4];
        this.input = new OffsetStream(stream);
    }

    public long readUInt32() {
        this.input.read(this.scratch, 0, this.scratch.length);
        // The top byte is shifted without a mask, so the int can come out negative and sign-extend
        // when widened to long. The mask below restores the unsigned value: bytes FF FF FF FF give
        // int -1, and masking yields 4294967295.
        long result = ((this.scratch[3] & 255) << 24) | ((this.scratch[2] & 255) << 16) | ((this.scratch[1] & 255) << 8) | (this.scratch[0] & 255);
        return result & 4294967295L;
    }

    public int readUInt16() {
        this.input.read(this.scratch, 0, 2);
        return (this.scratch[0] & 255) | ((this.scratch[1] & 255) << 8);
    }

    public String readPaddedString(int length, byte[] padFlag) {
        // Odd lengths are rounded up to the next even size; length 5 reads 6 bytes, while length 4
        // reads 4.
        int padLen = length % 2 > 0 ? checkedLength((long) length + 1, 1) : checkedLength(length, 1);
        byte[] buffer = new byte[padLen];
        this.input.read(buffer, 0, padLen);
        // Reports the extra padding byte to the caller through the one-element array, or 0 when no
        // padding was read; only the first length bytes are decoded.
        padFlag[0] = padLen > length ? buffer[length] : (byte) 0;
        return ElementFactory.ofCode(1250).decodeToString(buffer, 0, length);
    }

    public int readInt24AndByte(byte[] padOut) {
        this.input.read(this.scratch, 0, 4);
        padOut[0] = this.scratch[3];
        // The first three bytes go into the low 24 bits in big-endian order, and the top byte is
        // forced to FF. For bytes 12 34 56, the result is 0xFF123456. The fourth byte is consumed
        // but not part of the value.
        return (this.scratch[0] & 255) << 16 | -16777216 | (this.scratch[1] & 255) << 8 | (this.scratch[2] & 255);
    }

    public int readInt24() {
        this.input.read(this.scratch, 0, 4);
        return (this.scratch[0] & 255) << 16 | -16777216 | (this.scratch[1] & 255) << 8 | (this.scratch[2] & 255);
    }

    public long remaining() {
        return this.input.getPosition();
    }

    public OffsetStream getInput() {
        return this.input;
    }

    public boolean readPageSettings(PageSettings capture) {
        // Fewer than nine bytes in the whole stream returns false before anything is read.
        if (this.input.getLength() < 9) {
            return false;
        }
        // When the caller passes null, a fresh object collects the fields, and the final
        // adjustments below are skipped.
        boolean wasNull = capture == null;
        if (capture == null) {
            capture = new PageSettings();
        }
        long ident = readUInt32();
        Converter map = capture.getConverter();
        // an optional header is recognised by this magic number
        if (ident == 2596720087L) {
            capture.setEnabled(true);
            map.setOffset(readUInt16());
            map.applyTo(readBounds());
            map.setNumerator(readUInt16());
            map.setChecksumSeed(readInt32());
            map.setExpected(readUInt16());
        } else {
            // no header: step back over the four bytes just read
            this.input.seek(-4L, 1);
        }
        // These fixed fields are read in this order whether or not the header was present, so
        // their offsets depend on the rewind above.
        capture.setMode(readInt16());
        capture.setKind(readInt16());
        capture.setLevel(readInt16());
        capture.setSpan(readUInt32());
        capture.setDepth(readUInt16());
        capture.setTimestamp(readUInt32());
        capture.setStatus(readInt16());
        // The result is taken here, so the extra read and the origin update that follow cannot
        // change it.
        boolean ready = capture.isReady();
        if (!wasNull) {
            if (capture.getMode() == 0) {
                // Mode 0 carries one more 16-bit field, which is read and discarded to keep the
                // stream aligned.
                readInt16();
            }
            IntRectangle r = capture.getConverter().getBounds();
            capture.getConverter().copyOriginInto(new Size(DecimalRounder.absInt(r.getWidth()), DecimalRounder.absInt(r.getHeight())));
        }
        return ready;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public IntRectangle readBounds() {
        short[] coords = readShorts(4);
        // Stored as left, top, right and bottom; for example, 10, 20, 110, 70 becomes x 10, y 20,
        // width 100 and height 50.
        return new IntRectangle(coords[0], coords[1], coords[2] - coords[0], coords[3] - coords[1]);
    }

    public int[] readInt32Array(int count) {
        int byteLength = checkedLength(count, 4);
        byte[] buffer = new byte[byteLength];
        this.input.read(buffer, 0, byteLength);
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = (buffer[i * 4 + 3] & 255) << 24 | (buffer[i * 4 + 2] & 255) << 16 | (buffer[i * 4 + 1] & 255) << 8 | (buffer[i * 4] & 255);
        }
        return values;
    }

    public int[] readUInt16Array(long count) {
        // Called only to validate that count times two bytes remain; the values are then read one
        // at a time.
        checkedLength(count, 2);
        int[] values = new int[(int) count];
        for (int i = 0; i < count; i++) {
            values[i] = readUInt16();
        }
        return values;
    }

    // reuses the smallest released id, otherwise hands out the next new one
    public int allocateId() {
        int[] ids = this.freeList.backingArray();
        int count = this.freeList.count();
        int minId = -1;
        for (int i = 0; i < count; i++) {
            // -1 marks "nothing found yet", so the linear scan ends with the smallest released id.
            // For example, a free list of 5, 2 and 7 returns 2 and removes it.
            if (ids[i] < minId || minId == -1) {
                minId = ids[i];
            }
        }
        if (minId != -1) {
            this.freeList.removeValue(minId);
            return minId;
        } else {
            // The free list is empty, so a new id is issued and the counter advances.
            int next = this.nextIndex;
            this.nextIndex = next + 1;
            return next;
        }
    }

    public IntRectangle readBoundsFlipped() {
        short[] coords = readShorts(4);
        short bottom = coords[0];
        short right = coords[1];
        short top = coords[2];
        short left = coords[3];
        // The four shorts arrive as bottom, right, top and left, the reverse of readBounds; for
        // example, 70, 110, 20, 10 gives x 10, y 20, width 100 and height 50.
        return new IntRectangle(left, top, right - left, bottom - top);
    }

    public Point2 readSize() {
        Point2 size = new Point2();
        // The Y value precedes X in the stream.
        size.setY(readInt16());
        size.setX(readInt16());
        return size;
    }

    public TimedValue readLongPoint() {
        TimedValue point = new TimedValue();
        point.setTimestamp(readUInt32());
        point.setCode(readInt16());
        return point;
    }

    public Point2[] readPoints(int records) {
        // Reads 2 × records shorts in one block and pairs them as x, y.
        short[] coords = readShorts(records << 1);
        Point2[] points = new Point2[records];
        for (int i = 0; i < records; i++) {
            points[i] = new Point2(coords[i << 1], coords[(i << 1) + 1]);
        }
        return points;
    }

    public Point2 readIntPoint() {
        // Java evaluates arguments left to right, so the first value read becomes x.
        return new Point2(readUInt16(), readUInt16());
    }

    public void reset() {
        // Must run before allocateId or releaseId, which dereference this list; ids restart from
        // 0.
        this.freeList = new IntList();
        this.nextIndex = 0;
    }

    public String readString(int maxLen) {
        byte[] buf = new byte[maxLen];
        int i = 0;
        while (i < maxLen) {
            // Reads one byte at a time and stops at a zero byte, which is excluded from the text.
            // Any bytes after it within maxLen stay unread in the stream.
            this.input.read(buf, i, 1);
            if (buf[i] == 0) {
                break;
            }
            i++;
        }
        if (maxLen % 2 != 0) {
            this.input.getFormat();
        }
        return CodePage.getUTF8().decodeToString(buf, 0, i);
    }

    public void releaseId(int id) {
        this.freeList.add(id);
    }

    public long getOffset() {
        return this.offset;
    }

    public short[] readShorts(int records) {
        int byteLength = checkedLength(records, 2);
        byte[] buffer = new byte[byteLength];
        this.input.read(buffer, 0, byteLength);
        short[] values = new short[records];
        for (int i = 0; i < records; i++) {
            // Little-endian pairs cast to signed 16-bit, so bytes FF FF give -1.
            values[i] = (short) (((buffer[(i << 1) + 1] & 255) << 8) | (buffer[i << 1] & 255));
        }
        return values;
    }

    public byte readByte() {
        this.input.read(this.scratch, 0, 1);
        return this.scratch[0];
    }

    public byte[] readBytes(int count) {
        byte[] buffer = new byte[checkedLength(count, 1)];
        this.input.read(buffer, 0, count);
        return buffer;
    }

    public short readInt16() {
        this.input.read(this.scratch, 0, 2);
        // The cast makes this signed, unlike readUInt16, which returns 0 to 65535 for the same
        // bytes.
        return (short) ((this.scratch[0] & 255) | ((this.scratch[1] & 255) << 8));
    }

    public int readInt32() {
        this.input.read(this.scratch, 0, this.scratch.length);
        // The unmasked top byte needs no mask, since its sign-extended bits shift out past bit 31.
        return (this.scratch[0] & 255) | (this.scratch[3] << 24) | ((this.scratch[2] & 255) << 16) | ((this.scratch[1] & 255) << 8);
    }

    private int checkedLength(long count, int unitSize) {
        long available = this.input.getLength() - this.input.getPosition();
        // Multiplying as long avoids int overflow in the check itself; a negative count, a size
        // beyond the unread bytes, or a size past Integer.MAX_VALUE all throw before any buffer is
        // created.
        if (count < 0 || count * unitSize > available || count * unitSize > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Record size " + count + " exceeds the remaining data");
        }
        return (int) (count * unitSize);
    }
}
