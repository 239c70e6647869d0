package codec.buffer.slice;

/** Integer Array slice */
final class IntBuffer extends TypedBuffer
{
    public IntBuffer(int[] data, int offset, int length)
    {
        super(data, offset, length);
    }


    @Override
    public final int elementSize()
    {
        // Java int values occupy four bytes each.
        return 4;
    }

}
