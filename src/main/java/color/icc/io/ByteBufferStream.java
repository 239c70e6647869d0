/*
 * Adapts a ByteBuffer to the AsyncStream contract. The buffer's limit is the stream length and its
 * position is the stream position. Reads, writes and seeks all move that one shared position, so
 * each call continues from where the last one stopped.
 */
package color.icc.io;

import app.io.streams.AsyncStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * ByteBuffer based stream class
 */
public class ByteBufferStream extends AsyncStream
{
    private ByteBuffer buffer;

    public ByteBufferStream(ByteBuffer byteBuffer)
    {
        buffer = byteBuffer;
    }

    /**
     * When the new limit is below the current position, the position drops to the limit, as
     * Buffer.limit does; a value above capacity throws.
     */
    @Override
    public void setLength(long value)
    {
        ((Buffer)buffer).limit((int)value);
    }

    @Override
    public void flush() {}

    @Override
    public boolean canWrite()
    {
        return !buffer.isReadOnly();
    }

    @Override
    public long getLength()
    {
        return buffer.limit();
    }

    @Override
    public void write(byte[] buffer, int offset, int count)
    {
        this.buffer.put(buffer, offset, count);
    }

    /**
     * Example: with limit 100, seek(-10, 2) lands at 90. A target below 0 or past the limit makes
     * Buffer.position throw.
     */
    @Override
    public long seek(long offset, int seekOrigin)
    {
        int position = 0;

        // 0: from start, 1: from current position, otherwise: from end
        switch (seekOrigin)
        {
            case 0: position = (int)offset + 0; break;
            case 1: position = (int)offset + buffer.position(); break;
            default : position = (int)offset + buffer.limit(); break;
        }

        ((Buffer)buffer).position(position);

        return buffer.position();
    }

    @Override
    public boolean canSeek()
    {
        return true;
    }

    /**
     * Copies at most the remaining bytes, so with 5 remaining and count 8 it returns 5. At the end
     * it returns 0, not -1.
     */
    @Override
    public int read(byte[] buffer, int offset, int count)
    {
        int len = this.buffer.remaining();

        if (len > count)
        {
            len = count;
        }

        this.buffer.get(buffer, offset, len);

        return len;
    }

    @Override
    public long getPosition()
    {
        return buffer.position();
    }

    @Override
    public boolean canRead()
    {
        return true;
    }

    @Override
    public void setPosition(long value)
    {
        ((Buffer)buffer).position((int)value);
    }
}
