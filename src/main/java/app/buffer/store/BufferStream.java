package app.buffer.store;

import app.mapping.Cursor2;
import app.mapping.Traversable;
import engine.api.ValueSupplier;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.NotSupportedException;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.Maths;
import app.buffer.view.BufferUtils;
import app.io.streams.AsyncStream;

public class BufferStream extends AsyncStream implements ValueSupplier
{
    private long position;
    /**
     * Only handed out through getValue; this class never synchronizes on it.
     */
    private final Object lock = new Object();
    private final ArrayBuffer<Byte> buffer;

    public BufferStream(ArrayBuffer<Byte> bufferProxy)
    {
        if (bufferProxy == null)
        {
            throw new ArgumentNullException("bufferProxy");
        }

        this.buffer = bufferProxy;
    }

    /**
     * Set the length of the current stream.
     */
    @Override
    public void setLength(long value)
    {
        // The length always follows the wrapped ArrayBuffer, so it cannot be set here.
        throw new NotSupportedException();
    }

    @Override
    public final Object getValue()
    {
        return lock;
    }

    @Override
    public void flush()
    {
    }

    @Override
    public boolean canWrite()
    {
        return true;
    }

    public final int transferTo(AsyncStream input, int count) {
        int totalCopied = BufferUtils.readInto(
                input,
                buffer.getBuffer(),
                (int)position,
                count);
        // Advances by the number of bytes copied.
        position += totalCopied;
        return totalCopied;
    }

    /**
     * Get the length of the current stream.
     */
    @Override
    public long getLength()
    {
        return buffer.length();
    }

    /**
     * Writes a sequence of bytes to the current stream.
     */
    @Override
    public void write(final byte[] buffer, int offset, final int count)
    {
        Cursor2<Chunk<Byte>> enumerator = this.buffer
                .chunksInRange((int)position, count, false, false)
                .cursor();

        try
        {
            while (enumerator.hasNext())
            {
                Chunk chunk = enumerator.next();
                int copyCount = Maths.minInt(count, chunk.length);
                System.arraycopy(
                        buffer,
                        offset,
                        chunk.asBytes(),
                        chunk.offset,
                        copyCount);
                offset += copyCount;
            }
        }
        finally
        {
            // The cursor is released only when it implements Disposable2, even if copying throws.
            if (TypeUtil.isInstanceOf(
                    enumerator,
                    Disposable2.class))
            {
                enumerator.dispose();
            }
        }

        this.position += count;
    }

    /**
     * Sets the position in the current stream.
     * @param offset The byte offset relative to origin.
     * @param origin A reference point used to obtain the new position.
     */
    @Override
    public long seek(long offset, int origin)
    {
        final long newPosition;

        switch (origin)
        {
            case 0:
            {
                newPosition = offset;
                break;
            }

            case 1:
            {
                newPosition = this.position + offset;
                break;
            }

            case 2:
            {
                // For origin 2, the offset counts from the end, so seek(-10, 2) on a
                // 100-byte buffer gives 90. No result is range-checked.
                newPosition = this.getLength() + offset;
                break;
            }

            default:
            {
                throw new ArgumentOutOfRangeException("origin");
            }
        }

        this.position = newPosition;
        return this.position;
    }

    /**
     * A value indicating whether the implementation supports seeking operations.
     */
    @Override
    public boolean canSeek()
    {
        return true;
    }

    /**
     * Reads a sequence of bytes from the current stream.
     */
    @Override
    public int read(final byte[] buffer, int offset, final int count)
    {
        // Clamps the read to what remains, e.g. length 100, position 90, count 32 gives 10. A
        // position past the end makes this negative, and chunksInRange then throws.
        int availableBytes = this.buffer.length() - (int)position;
        int index = (int)this.position;
        availableBytes = Maths.minInt(count, availableBytes);
        Traversable<Chunk<Byte>> proxy = this.buffer
                .chunksInRange(
                        index,
                        availableBytes,
                        true,
                        false);
        Cursor2<Chunk<Byte>> enumerator = proxy.cursor();

        try
        {
            while (enumerator.hasNext())
            {
                Chunk<Byte> chunk = enumerator.next();
                int copyCount = Maths.minInt(count, chunk.length);
                System.arraycopy(
                        chunk.asBytes(),
                        chunk.offset,
                        buffer,
                        offset,
                        copyCount);
                offset += copyCount;
            }
        }
        finally
        {
            if (TypeUtil.isInstanceOf(
                    enumerator,
                    Disposable2.class))
            {
                enumerator.dispose();
            }
        }

        // Advances by the clamped amount, which is also the return value.
        this.position += availableBytes;
        return availableBytes;
    }

    /**
     * Gets the position within the current stream.
     */
    @Override
    public long getPosition()
    {
        return this.position;
    }

    /**
     * A value indicating whether the implementation supports reading operations.
     */
    @Override
    public boolean canRead()
    {
        return true;
    }

    /**
     * Sets the position within the current stream.
     */
    @Override
    public void setPosition(long value)
    {
        this.position = value;
    }
}
