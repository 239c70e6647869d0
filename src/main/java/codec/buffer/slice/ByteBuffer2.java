package codec.buffer.slice;

/** Byte Array slice */
final class ByteBuffer2 extends TypedBuffer
{
    public ByteBuffer2(byte[] data, int offset, int length)
    {
        super(data, offset, length);
    }


    @Override
    public final int elementSize()
    {
        // One byte per element.
        return 1;
    }

}
