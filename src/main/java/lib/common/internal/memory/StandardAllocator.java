package lib.common.internal.memory;

import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.NotImplementedException;
import app.dex.util.access.TypeUtil;

import java.lang.reflect.Array;

/**
 * Allocator that creates arrays of exactly the requested length.
 */
public class StandardAllocator implements MemoryAllocator
{
    /**
     * Not supported by this allocator.
     *
     * @param pipelineTrait      The element type.
     * @param requestedDimension The length of each row.
     * @param threadCount        The number of rows.
     * @return Never returns.
     */
    @Override
    public final <T> ArrayBlock<T> allocateBuffer(Class<T> pipelineTrait, int requestedDimension, int threadCount) {
        // Only flat arrays are served here; ChunkedAllocator implements row blocks.
        throw new NotImplementedException();
    }

    /**
     * Creates an array of the given element type and length.
     *
     * @param type           The element type.
     * @param requestedCount The number of requested elements.
     * @return The new array.
     */
    @Override
    public <T> T allocateArray(Class type, long requestedCount) {
        // Zero is accepted and yields an empty array; only negative counts are rejected.
        if (requestedCount < 0){
            throw new ArgumentOutOfRangeException("requestedCount", "Expected positive number of elements.");
        }

        // A count above Integer.MAX_VALUE is narrowed to its low 32 bits, e.g. 2^32 + 5 becomes 5.
        return (T) Array.newInstance( type, (int)requestedCount );
    }

    /**
     * Creates an object array of the given element type and length.
     *
     * @param type           The element type.
     * @param requestedCount The number of requested elements.
     * @return The new array.
     */
    @SuppressWarnings( "unchecked" )
    @Override
    public final <T> T[] allocateObjectArray(Class<T> type, long requestedCount)
    {
        if (requestedCount < 0){
            throw new ArgumentOutOfRangeException("requestedCount", "Expected positive number of elements.");
        }
        // Object arrays go through TypeUtil.newArray so the result can be returned as T[].
        return (T[]) TypeUtil.newArray( type, (int)requestedCount);
    }

    /**
     * Not supported by this allocator.
     *
     * @param requestedSize The requested amount of memory.
     * @return Never returns.
     */
    @Override
    public final boolean canAllocate(long requestedSize)
    {
        // This allocator reports no capacity; the call always throws.
        throw new NotImplementedException();
    }
}
