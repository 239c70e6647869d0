package lib.common.internal.memory;

/**
 * Holds an allocated array along with the dimensions
 * of the block of elements it was sized for.
 */
@SuppressWarnings("unchecked")
public class ArrayBlock<T>
{
    /**
     * count is the row length and size the row count, so the block covers count × size elements.
     * The array may be longer: ChunkedAllocator passes a maxCount-element array.
     */
    private final int count;
    private final int size;
    private final Object array;

    /**
     * Constructor method.
     *
     * @param elementCount Number of elements in each row of the block.
     * @param elementSize  Number of rows in the block.
     * @param allocated    The allocated array.
     */
    public ArrayBlock(int elementCount, int elementSize, Object allocated)
    {
        this.count = elementCount;
        this.size = elementSize;
        this.array = allocated;
    }

    /* Accessor Methods */
    public final <T> T getArray()
    {
        // The cast is unchecked; a mismatched type argument fails at the caller's assignment.
        return (T)this.array;
    }

    public final int getCount()
    {
        return count;
    }

    public final int getSize()
    {
        return size;
    }
}
