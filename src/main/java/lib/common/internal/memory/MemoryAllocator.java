package lib.common.internal.memory;

/**
 * Contract for allocating typed arrays and buffers; canAllocate reports whether a byte count
 * should fit.
 */
public interface MemoryAllocator
{
	<T> ArrayBlock<T> allocateBuffer(Class<T> type, int w, int h);

	<T> T allocateArray(Class type, long size);

	<T> T[] allocateObjectArray(Class<T> type, long size);

	boolean canAllocate(long bytes);

	/**
	 * Allocates an array of size elements of the given element type, as allocateArray does.
	 */
	default Object allocate(Class type, long size)
	{
		return allocateArray(type, size);
	}

	/**
	 * Allocates an array of size elements of the given element type, as allocateArray does.
	 */
	default Object newArray(Class type, long size)
	{
		return allocateArray(type, size);
	}
}
