/*
 * Allocates arrays of exactly the requested size narrowed to int, with no limit checks or retries;
 * allocateBuffer and canAllocate throw NotImplementedException.
 */
package lib.common.internal.memory;

import app.exceptions.NotImplementedException;
import app.dex.util.access.TypeUtil;

import java.lang.reflect.Array;

public class SimpleMemoryAllocator implements MemoryAllocator
{
	@Override
	public final <T> ArrayBlock<T> allocateBuffer(Class<T> type, int w, int h)
	{
		throw new NotImplementedException();
	}

	@Override
	public <T> T allocateArray(Class type, long size)
	{
		// A negative size makes Array.newInstance throw NegativeArraySizeException.
		return (T)Array.newInstance(type, (int)size);
	}

	@Override
	public final <T> T[] allocateObjectArray(Class<T> type, long size)
	{
		return (T[])TypeUtil.newArray(type, (int)size);
	}

	@Override
	public final boolean canAllocate(long bytes)
	{
		throw new NotImplementedException();
	}
}
