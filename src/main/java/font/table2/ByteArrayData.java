package font.table2;

import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;

public class ByteArrayData extends FontCreationException
{
    private final byte[] bytes;

    public ByteArrayData(byte[] bytes)
    {
        this.bytes = bytes;
    }

    public byte[] getBytes()
    {
        return bytes;
    }

    @Override
    public AsyncStream openReader()
    {
        return new ByteBuffer2(getBytes());
    }

    @Override
    public boolean hasBytes()
    {
        return getBytes() != null;
    }
}
