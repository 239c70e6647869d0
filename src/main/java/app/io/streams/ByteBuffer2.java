package app.io.streams;

import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.NotSupportedException;
import app.exceptions.ObjectDisposedException;

/**
 * Stream over a byte array held in memory. A stream made with no array grows its own array as
 * bytes are written; one made over a given array keeps that array and its fixed size.
 */
public class ByteBuffer2 extends AsyncStream {
    private byte[] buffer;
    // Start of the stream inside buffer; positions and lengths are relative to it.
    private int origin;
    private int position;
    private int length;
    private int capacity;
    private boolean expandable;
    private boolean writable;
    private boolean exposable;
    private boolean isOpen;

    public ByteBuffer2() {
        this(0);
    }

    public ByteBuffer2(int capacity) {
        if (capacity < 0)
            throw new ArgumentOutOfRangeException("capacity", "Capacity must be non-negative.");
        buffer = new byte[capacity];
        this.capacity = capacity;
        expandable = true;
        writable = true;
        exposable = true;
        isOpen = true;
    }

    public ByteBuffer2(byte[] buffer) {
        this(buffer, true);
    }

    public ByteBuffer2(byte[] buffer, boolean writable) {
        if (buffer == null)
            throw new ArgumentNullException("buffer");
        this.buffer = buffer;
        length = capacity = buffer.length;
        this.writable = writable;
        isOpen = true;
    }

    public ByteBuffer2(byte[] buffer, int index, int count) {
        this(buffer, index, count, true, false);
    }

    public ByteBuffer2(byte[] buffer, int index, int count, boolean writable, boolean publiclyVisible) {
        checkRange(buffer, index, count, "index");
        this.buffer = buffer;
        origin = position = index;
        length = capacity = index + count;
        this.writable = writable;
        exposable = publiclyVisible;
        isOpen = true;
    }

    private void ensureOpen() {
        if (!isOpen)
            throw new ObjectDisposedException(null, "Cannot access a closed Stream.");
    }

    private void ensureWritable() {
        if (!writable)
            throw new NotSupportedException("Stream does not support writing.");
    }

    // Grows the array to hold value bytes from its start; returns whether it was replaced.
    private boolean ensureCapacity(int value) {
        if (value < 0)
            throw new ArgumentRangeException("Stream was too long.");
        if (value > capacity) {
            int newCapacity = Math.max(value, 256);
            if (newCapacity < capacity * 2)
                newCapacity = capacity * 2;
            setCapacity(newCapacity);
            return true;
        }
        return false;
    }

    @Override
    public boolean canRead() {
        return isOpen;
    }

    @Override
    public boolean canSeek() {
        return isOpen;
    }

    @Override
    public boolean canWrite() {
        return writable;
    }

    @Override
    public void flush() {
    }

    /**
     * The array under the stream; refused when the stream was made over an array with
     * publiclyVisible false.
     */
    public byte[] getBuffer() {
        if (!exposable)
            throw new ArgumentRangeException("MemoryStream's internal buffer cannot be accessed.");
        return buffer;
    }

    public int getCapacity() {
        ensureOpen();
        return capacity - origin;
    }

    public void setCapacity(int value) {
        if (value < length - origin)
            throw new ArgumentOutOfRangeException("value", "capacity was less than the current size.");
        ensureOpen();
        if (!expandable && value != getCapacity())
            throw new NotSupportedException("Memory stream is not expandable.");
        if (expandable && value != capacity) {
            byte[] newBuffer = new byte[value];
            if (length > 0)
                System.arraycopy(buffer, 0, newBuffer, 0, length);
            buffer = newBuffer;
            capacity = value;
        }
    }

    @Override
    public long getLength() {
        ensureOpen();
        return length - origin;
    }

    public long size() {
        return getLength();
    }

    @Override
    public long getPosition() {
        ensureOpen();
        return position - origin;
    }

    @Override
    public void setPosition(long value) {
        if (value < 0)
            throw new ArgumentOutOfRangeException("value", "Non-negative number required.");
        ensureOpen();
        if (value > Integer.MAX_VALUE)
            throw new ArgumentOutOfRangeException("value", "Stream length must be non-negative and less than 2^31 - 1 - origin.");
        position = origin + (int) value;
    }

    /**
     * Checks that buffer holds count bytes from offset on; offsetName names offset in the error.
     */
    private static void checkRange(byte[] buffer, int offset, int count, String offsetName) {
        if (buffer == null)
            throw new ArgumentNullException("buffer");
        if (offset < 0 || count < 0)
            throw new ArgumentOutOfRangeException(offset < 0 ? offsetName : "count", "Non-negative number required.");
        if (buffer.length - offset < count)
            throw new ArgumentRangeException("Offset and length were out of bounds for the array.");
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        checkRange(buffer, offset, count, "offset");
        ensureOpen();
        int n = length - position;
        if (n > count)
            n = count;
        if (n <= 0)
            return 0;
        System.arraycopy(this.buffer, position, buffer, offset, n);
        position += n;
        return n;
    }

    @Override
    public int readByte() {
        ensureOpen();
        if (position >= length)
            return -1;
        return buffer[position++] & 0xff;
    }

    @Override
    public long seek(long offset, int loc) {
        ensureOpen();
        if (offset > Integer.MAX_VALUE)
            throw new ArgumentOutOfRangeException("offset", "Stream length must be non-negative and less than 2^31 - 1 - origin.");
        long target;
        switch (loc) {
            case 0:
                target = origin + offset;
                break;
            case 1:
                target = position + offset;
                break;
            case 2:
                target = length + offset;
                break;
            default:
                throw new ArgumentRangeException("Invalid seek origin.");
        }
        if (target < origin)
            throw new ArgumentRangeException("An attempt was made to move the position before the beginning of the stream.");
        position = (int) target;
        return position - origin;
    }

    /**
     * Seeks from the start of the stream.
     */
    public long seek(long offset) {
        return seek(offset, 0);
    }

    @Override
    public void setLength(long value) {
        if (value < 0 || value > Integer.MAX_VALUE)
            throw new ArgumentOutOfRangeException("value", "Stream length must be non-negative and less than 2^31 - 1 - origin.");
        ensureWritable();
        if (value > Integer.MAX_VALUE - origin)
            throw new ArgumentOutOfRangeException("value", "Stream length must be non-negative and less than 2^31 - 1 - origin.");
        int newLength = origin + (int) value;
        boolean allocated = ensureCapacity(newLength);
        if (!allocated && newLength > length)
            java.util.Arrays.fill(buffer, length, newLength, (byte) 0);
        length = newLength;
        if (position > newLength)
            position = newLength;
    }

    /**
     * A copy of the stream's bytes from its start to its length, whatever the position.
     */
    public byte[] toByteArray() {
        byte[] copy = new byte[length - origin];
        System.arraycopy(buffer, origin, copy, 0, length - origin);
        return copy;
    }

    public byte[] toArray() {
        return toByteArray();
    }

    public byte[] toBytes() {
        return toByteArray();
    }

    public byte[] getBytes() {
        return toByteArray();
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        checkRange(buffer, offset, count, "offset");
        ensureOpen();
        ensureWritable();
        int end = position + count;
        if (end < 0)
            throw new ArgumentRangeException("Stream was too long.");
        if (end > length) {
            boolean mustZero = position > length;
            if (end > capacity) {
                boolean allocated = ensureCapacity(end);
                if (allocated)
                    mustZero = false;
            }
            if (mustZero)
                java.util.Arrays.fill(this.buffer, length, end, (byte) 0);
            length = end;
        }
        System.arraycopy(buffer, offset, this.buffer, position, count);
        position = end;
    }

    @Override
    public void writeByte(byte value) {
        ensureOpen();
        ensureWritable();
        if (position >= length) {
            int newLength = position + 1;
            boolean mustZero = position > length;
            if (newLength >= capacity) {
                if (ensureCapacity(newLength))
                    mustZero = false;
            }
            if (mustZero)
                java.util.Arrays.fill(buffer, length, position, (byte) 0);
            length = newLength;
        }
        buffer[position++] = value;
    }

    /**
     * Writes the whole content, from the start to the length, to stream.
     */
    public void writeTo(BaseHeader stream) {
        if (stream == null)
            throw new ArgumentNullException("stream", "Stream cannot be null.");
        ensureOpen();
        stream.write(buffer, origin, length - origin);
    }

    /**
     * Nothing is buffered outside the array, so this only checks the stream is still open.
     */
    public void finish() {
        ensureOpen();
    }

    /**
     * A read-only stream over the same bytes, from the start to the length, at position 0.
     */
    public AsyncStream toStream() {
        ensureOpen();
        return new ByteBuffer2(buffer, origin, length - origin, false, exposable);
    }

    @Override
    protected void releaseHandle(boolean disposing) {
        try {
            if (disposing) {
                isOpen = false;
                writable = false;
                expandable = false;
            }
        } finally {
            super.releaseHandle(disposing);
        }
    }
}
