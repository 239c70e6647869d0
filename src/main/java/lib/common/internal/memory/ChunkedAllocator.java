package lib.common.internal.memory;

import app.buffer.view.BufferUtils;
import app.arrays.dynamic.Maths;
import app.dex.util.access.TypeUtil;

import java.lang.reflect.Array;

/**
 * Allocator that limits every allocation to a maximum chunk size in bytes.
 */
public class ChunkedAllocator implements MemoryAllocator
{
    private static int maxChunkBytes()
    {
        // Example: a limit of 0 or 90000 gives 84000, and a limit of 4096 gives 4096. The result
        // is always between 1 and 84000.
        int maxTransfer = BufferUtils.getSizeLimit();

        //Use the configured limit when it is positive and below 84000 bytes
        return maxTransfer <= 0 || maxTransfer >= 84000 ? 84000 : maxTransfer;
    }

    /**
     * Allocates a block of the requested dimensions, or the largest
     * block that fits into one chunk.
     *
     * @param type            The element type.
     * @param requestedBounds The length of each row.
     * @param threadCount     The number of rows.
     * @return The allocated block.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final <T> ArrayBlock<T> allocateBuffer(Class<T> type, int requestedBounds, int threadCount)
    {
        //Calculate the total count of elements in
        //the requested bounds by multiplying for height
        long expectedTotalCount = (long) requestedBounds * threadCount;

        //Get the memory requirement per element of the given type
        int requiredCount = ObjectSizes.sizeOf( TypeUtil.toRuntimeType( type ) );
        // Example: with 4-byte elements, 100 × 50 = 5000 elements need 20000 bytes. That fits in
        // 84000, so the full block is returned.
        int maxSize = maxChunkBytes();

        //Check if the memory requirement for the entire buffer
        //fits into one chunk
        if (requiredCount * expectedTotalCount <= maxSize)
        {
            //Allocate the entire requested buffer
            Object buffer;
            // Primitive element types need Array.newInstance; object types go through
            // TypeUtil.newArray.
            if (type.isPrimitive()) {
                buffer = Array.newInstance(type, (int) expectedTotalCount);
            }else {
                buffer = TypeUtil.newArray( type, (int) expectedTotalCount);
            }

            //Return a reference to the total requested buffer
            return new ArrayBlock<>(requestedBounds, threadCount, buffer);
        }

        //Otherwise; determine how many elements will fit
        //in one chunk
        int maxCount = maxSize / requiredCount;

        //Calculate how many whole rows fit into the chunk
        int chunkCount = maxCount / requestedBounds;

        // Example: 8-byte elements in rows of 1000 give maxCount 10500 and chunkCount 10. The
        // block then reports 10 rows, while the array holds all 10500 elements.
        Object anArray;
        if (type.isPrimitive()) {
            anArray = Array.newInstance(type, maxCount);
        }else {
            anArray = TypeUtil.newArray( type, maxCount);
        }
        // When one row exceeds the chunk, maxCount is below requestedBounds, so the remainder
        // equals maxCount. Example: rows of 30000 4-byte elements give maxCount 21000 and a single
        // row of 21000.
        if (chunkCount > 0)
        {
            return new ArrayBlock<>(requestedBounds, chunkCount, anArray);
        }
        else
        {
            //Not even one row fits; use a single row of the remainder
            int leftOver = maxCount % requestedBounds;

            return new ArrayBlock<>(leftOver, 1, anArray);
        }
    }

    /**
     * Creates an array of the given element type, limited
     * to the number of elements that fit into one chunk.
     *
     * @param type           The element type.
     * @param requestedCount The number of requested elements.
     * @return The new array.
     */
    @SuppressWarnings( "unchecked" )
    @Override
    public <T> T allocateArray(Class type, long requestedCount)
    {
        //Determine how many elements this pool is permitted to
        //allocate; if the number of requested elements exceeds
        //the pool's max elements, then allocate less elements
        long allowedCount = boundedCount( type, requestedCount );

        // The array may be shorter than requested; callers must read its length instead of
        // assuming requestedCount.
        return (T) Array.newInstance( type, (int)allowedCount);
    }

    /**
     * Creates an object array of the given element type, limited
     * to the number of elements that fit into one chunk.
     *
     * @param type           The element type.
     * @param requestedCount The number of requested elements.
     * @return The new array.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final <T> T[] allocateObjectArray(Class<T> type, long requestedCount)
    {
        //Determine how many elements this pool is permitted to
        //allocate; if the number of requested elements exceeds
        //the pool's max elements, then allocate less elements
        long allowedCount = boundedCount( type, requestedCount );

        return (T[]) TypeUtil.newArray(
            type,
            (int)allowedCount);
    }

    /**
     * Returns the lesser of what fits in one chunk and what was asked for; e.g. 8-byte elements
     * and a request of 20000 give 10500.
     */
    public final <T> long boundedCount(Class<T> type, long requestedCount)
    {
        //Determine how many elements this pool is permitted to
        //allocate; if the number of requested elements exceeds
        //the pool's max elements, then allocate less elements
        int maxSize = maxChunkBytes();
        int requiredCount = ObjectSizes.sizeOf( TypeUtil.toRuntimeType( type ) );
        // A type whose size is 0 makes this division throw ArithmeticException.
        int maxCount = maxSize / requiredCount;

        //Return the lesser of the two element count values
        return Maths.minLong( maxCount, requestedCount );
    }


    /**
     * Returns true if the given amount of memory fits into one chunk.
     *
     * @param requestedSize The requested amount of memory.
     * @return True if the memory can be obtained.
     */
    @Override
    public final boolean canAllocate(long requestedSize)
    {
        // The mask reads the limit as unsigned, but maxChunkBytes is always 1..84000, so the value
        // is unchanged.
        return requestedSize <= (maxChunkBytes() & 0xFFFFFFFFL);
    }
}
