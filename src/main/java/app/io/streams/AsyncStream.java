package app.io.streams;

import java.io.InputStream;

/**
 * The stream type callers name; every stream of this package is one, and BaseHeader holds its
 * behaviour.
 */
public abstract class AsyncStream extends BaseHeader {
    /**
     * Shared stream that holds no data and discards writes. Made here rather than read from
     * BaseHeader.defaultStream, which is still unset while BaseHeader's own initialisation loads
     * this class.
     */
    public static AsyncStream defaultStream = new NullStream();

    private boolean disposed;

    protected AsyncStream() { }

    /**
     * True once close or dispose has run.
     */
    public boolean isDisposed()
    {
        return disposed;
    }

    @Override
    public void close()
    {
        disposed = true;
        super.close();
    }

    /**
     * Null input gives null; see BaseHeader.fromStream.
     */
    public static AsyncStream fromStream(InputStream input)
    {
        return (AsyncStream) BaseHeader.fromStream(input);
    }

    /**
     * The stream's length in bytes; see getLength.
     */
    public long length()
    {
        return getLength();
    }

    /**
     * The stream's current position; see getPosition.
     */
    public long position()
    {
        return getPosition();
    }

    /**
     * Moves the position by offset bytes from origin (0 the start, 1 the current position, 2 the
     * end); see seek.
     */
    public long skipBits(long offset, int origin)
    {
        return seek(offset, origin);
    }

    /**
     * InputStream view of this stream; see asInputStream.
     */
    public InputStream toInputStream()
    {
        return asInputStream();
    }

    /**
     * Read side of an async operation; ByteSinkWriter is the one subclass.
     */
    abstract class SimpleListIterator extends ReadSource {
        SimpleListIterator(byte b) { }
    }
}
