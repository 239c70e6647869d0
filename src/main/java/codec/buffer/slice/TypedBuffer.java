package codec.buffer.slice;

/**
 * Slice over a primitive array.
 */
public abstract class TypedBuffer extends CheckedBuffer<Object>
{
    /**
     * Subclasses differ only in elementSize, the byte width of one array element.
     */
    protected TypedBuffer(Object data, int offset, int length)
    {
        super(data, offset, length);
    }


    /** Return the generic element type length (in bytes) */
    public abstract int elementSize();

}
