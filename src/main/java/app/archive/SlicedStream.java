/*
 * Exposes a window of another AsyncStream with a cursor of its own: each read or write moves the
 * base stream to this object's position, transfers the bytes, and then restores the base stream's
 * previous position. The position starts at the given index and is handed to the base stream as
 * is, while getLength reports the given count. Flush and the capability queries are passed
 * straight through.
 */
package app.archive;

import app.exceptions.NotImplementedException;
import app.exceptions.ArgumentOutOfRangeException;
import app.io.streams.AsyncStream;

public class SlicedStream
        extends AsyncStream
{
    private final long length;
    private final AsyncStream baseStream;
    private long position;

    public SlicedStream(AsyncStream baseStream,long index,long count){
        length = count;
        position = index;
        this.baseStream = baseStream;
    }

    @Override
    public void setLength(long value)
    {
        throw new NotImplementedException();
    }

    @Override
    public void flush()
    {
        baseStream.flush();
    }

    @Override
    public boolean canWrite()
    {
        return baseStream.canWrite();
    }

    @Override
    public long getLength()
    {
        return length;
    }

    @Override
    public void write(byte[] buffer, int offset, int count)
    {
        // Restoring the saved base position keeps other users of the base stream from seeing any
        // cursor move; position then advances by the full requested count, since write reports no
        // byte total.
        long pos = baseStream.getPosition();
        baseStream.setPosition(position);
        baseStream.write(buffer, offset, count);
        baseStream.setPosition(pos);
        position += count;
    }

    @Override
    public long seek(long offset, int origin)
    {
        // origin: 0 = begin, 1 = current, 2 = end
        switch (origin)
        {
            case 0:
                position = offset;
                break;
            case 1:
                position += offset;
                break;
            case 2:
                // From the end: with length 100 and offset -10, the position becomes 90.
                position = length + offset;
                break;
            default:
                throw new ArgumentOutOfRangeException("origin");
        }
        return position;
    }

    @Override
    public boolean canSeek()
    {
        return baseStream.canSeek();
    }

    @Override
    public int read(byte[] buffer, int offset, int count)
    {
        long pos = baseStream.getPosition();
        baseStream.setPosition(position);
        // count is replaced by the bytes actually read, so a short read near the end advances
        // position only that far.
        count = baseStream.read(buffer, offset, count);
        baseStream.setPosition(pos);
        position += count;
        return count;
    }

    @Override
    public long getPosition()
    {
        return position;
    }

    @Override
    public boolean canRead()
    {
        return baseStream.canRead();
    }

    @Override
    public void setPosition(long value)
    {
        position = value;
    }
}
