package codec.buffer.slice;

/** Slice used when no valid data or addressing is given */
final class EmptyBuffer extends BufferSlice
{
    /**
     * Shared sentinel so getData never returns null; two EmptyBuffers with equal lengths therefore
     * compare equal.
     */
    private final static Object EMPTY_DATA = new Object();


    public EmptyBuffer(int offset, int length)
    {
        super(EMPTY_DATA, offset, length);
    }

}
