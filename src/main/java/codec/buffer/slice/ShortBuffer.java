package codec.buffer.slice;

/** Short Array slice */
final class ShortBuffer extends TypedBuffer
{
    public ShortBuffer(short[] data, int offset, int length)
    {
        super(data, offset, length);
    }


    @Override
    public final int elementSize()
    {
        // Java short values occupy two bytes each.
        return 2;
    }

}
