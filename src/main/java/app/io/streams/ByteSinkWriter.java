/*
 * Adapts an AsyncStream to the chunk-reading iterator type it encloses, forwarding each readChunk
 * call to the stream's read.
 */
package app.io.streams;

final class ByteSinkWriter extends AsyncStream.SimpleListIterator
{

    private AsyncStream sink;

    ByteSinkWriter(AsyncStream s)
    {
        s.super((byte) 0);
        sink = s;
    }

    @Override
    public final int readChunk(byte[] data, int offset, int size)
    {
        return sink.read(data, offset, size);
    }
}
