/*
 * Discards every write and yields no data. Writes, flush and setLength do nothing. Reads return 0
 * or -1. Position, seek result and length stay 0L, and only setPosition throws.
 */
package app.files.stream;

import app.array.NotSupportedException;

final class NullStream extends AsyncStream {

    public NullStream() {
    }

    @Override
    public final boolean canWrite() {
        return true;
    }

    @Override
    public final void writeByte(byte value) {
    }

    @Override
    public final void flush() {
    }

    @Override
    public final boolean canRead() {
        return true;
    }

    /**
     * Leaves the buffer untouched and reports zero bytes read.
     */
    @Override
    public final int read(byte[] buffer, int offset, int count) {
        return 0;
    }

    @Override
    public final int read() {
        return -1;
    }

    @Override
    public final boolean canSeek() {
        return true;
    }

    /**
     * Offset and origin are ignored, and the reported position is 0.
     */
    @Override
    public final long seek(long offset, int loc) {
        return 0L;
    }

    @Override
    public final long getPosition() {
        return 0L;
    }

    @Override
    public final void setPosition(long position) {
        throw new NotSupportedException("The NullStream does not support setPosition operation.");
    }

    @Override
    public final void write(byte[] buffer, int offset, int count) {
    }

    @Override
    public final void setLength(long length) {
    }

    @Override
    public final long getLength() {
        return 0L;
    }

}
