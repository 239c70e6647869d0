/*
 * A read-only window of a given length onto another stream, starting at that stream's position
 * when the window is made. Creating the window moves the base stream past it. Each read seeks the
 * base stream into the window, reads, clamps the count at the window's end, and puts the base
 * stream back where it was. So the window keeps its own position independently of the base stream.
 */
package app.bitstream;

import app.array.ArgumentOutOfRangeException2;
import app.array.Disposable2;
import app.files.stream.AsyncStream;

public class SubStream extends AsyncStream implements Disposable2
{
	private AsyncStream baseStream;
    private long startOffset;
    private long length;
    private long position;


    public SubStream(AsyncStream stream, long substreamLength) {
        baseStream = stream;
        // The window starts wherever the base stream is now.
        startOffset = baseStream.getPosition();
        length = substreamLength;
        position = 0;
        // Moves the base stream past the window, relative to its current position.
        baseStream.seek(substreamLength, 1);

    }

    @Override
    public void setLength(long value) {
        length = value;
    }

    @Override
    public void flush() {
        throw new UnsupportedOperationException("The stream does not support the operation.");
    }

    @Override
    public boolean canWrite() {
        return false;
    }

    @Override
    public void close() {
        super.close();
        if (baseStream != null) {
            // Closing the window also disposes the base stream it was given.
            baseStream.dispose();
            baseStream = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public long getLength() {
        return length;
    }

    @Override
    public int read(byte[] buffer, int bitIndex, int count) {
        synchronized (this) {
            // Saved so the base stream's own position is unchanged by this read.
            long currentPosition = baseStream.getPosition();
            baseStream.seek(startOffset + position, 0);
            count = Math.max(baseStream.read(buffer, bitIndex, count), 0);
            // If the read went past the window's end, the count is cut to the bytes left in the
            // window. Example: length 10, position 6, and 8 bytes read gives 4.
            if (baseStream.getPosition() > startOffset + length)
                count = (int) (length - position);
            baseStream.seek(currentPosition, 0);
        }
        // The window position advances by the clamped count, independently of the base stream.
        position += count;
        return count;
    }

    @Override
    public boolean canSeek() {
        return baseStream.canSeek();
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public boolean canRead() {
        return baseStream.canRead();
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        throw new UnsupportedOperationException("The stream does not support the operation.");
    }

    @Override
    public long seek(long offset, int whence) {
        // Only the window position changes; the base stream is positioned at the next read. Any
        // other whence value is ignored.
        switch (whence) {
            case 0: position = offset; break;
            case 2: position = length + offset; break;
            case 1: position += offset; break;
        }
        return position;
    }


    @Override
    public void setPosition(long value) {
        if (position >= 0) position = value;
        else throw new ArgumentOutOfRangeException2();
    }
}
