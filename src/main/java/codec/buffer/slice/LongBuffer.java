package codec.buffer.slice;

/** Long Array slice */
final class LongBuffer extends TypedBuffer
{
    public LongBuffer(long[] data, int offset, int length)
    {
        super(data, offset, length);
    }


    @Override
    public final int elementSize()
    {
        // Java long values occupy eight bytes each.
        return 8;
    }

}
