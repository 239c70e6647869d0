/*
 * Allocates arrays and 2D blocks. When a request is refused by a size limit or an
 * OutOfMemoryError, it retries with a smaller request whose divisor doubles each round, so callers
 * may receive fewer elements than they asked for.
 */
package lib.common.internal.memory;

import app.buffer.view.BufferUtils;
import app.buffer.view.InstanceCounter;
import app.exceptions.ArgumentOutOfRangeException;
import app.dex.util.access.TypeUtil;

import java.lang.reflect.Array;

public class DefaultMemoryAllocator implements MemoryAllocator
{
	@Override
	public final <T> ArrayBlock<T> allocateBuffer(
		Class<T> type, int w, int h)
	{
		// Zero or less means there is no cap on the element count.
		long limit = InstanceCounter.getCount();

		for (int request = 2; true; request <<= 1)
		{
			T buffer = null;
			try
			{
				for (int pixels = w * h; true;)
				{
					if ((long)w * h > Integer.MAX_VALUE || limit > 0 && pixels > limit)
					{
						throw new OutOfMemoryError();
					}

					if (type.isPrimitive())
					{
						buffer = (T)Array
							.newInstance(type, pixels);

					}
					else buffer = (T)TypeUtil.newArray(
						type, pixels);

					break;
				}
				return new ArrayBlock(w, h, buffer);
			}
			catch (OutOfMemoryError e)
			{
				// Shrink the rows first, then the columns, and retry
				if (h > 1)
				{
					// Example with w=100, h=100 and limit 1000: h goes to 50, then 12, then 12/8
					// clamps to 1, and the next try allocates 100x1.
					h /= request;
					if (h <= 1)
					{
						h = 1;
						// Resetting request makes the width shrink start with a divisor of 2 once
						// the loop update doubles it.
						request = 1;
					}
				}
				else if (w > 1)
				{
					w /= request;
					if (w <= 0)
					{
						w = 1;
					}
				}
				else
				{
					// Only a 1x1 block that still fails reaches the caller.
					throw e;
				}
			}
		}
	}

	@Override
	public <T> T allocateArray(Class type, long size)
	{
		if (type == byte.class && size <= 0)
		{
			throw new ArgumentOutOfRangeException("requestedCount", "Expected positive number of bytes.");
		}

		T block = null;
		long limit = BufferUtils.getSizeLimit();
		for (int request = 2; block == null; request <<= 1)
		{
			try
			{
				if (limit > 0 && size > limit)
				{
					throw new OutOfMemoryError();
				}
				block = (T)Array.newInstance(type, (int)size);
			}
			catch (OutOfMemoryError e)
			{
				// Example: size 10 with limit 3 tries 10, then 5, then 5/4 = 1, which succeeds. A
				// failing size of 1 becomes 0 and the error is rethrown.
				long reduced = size / request;
				if (size > 1 && reduced == 0)
				{
					size = 1;
				}
				else
				{
					size = reduced;
				}
				if (size == 0)
				{
					throw e;
				}
			}
		}
		return block;
	}

	@Override
	public final <T> T[] allocateObjectArray(Class<T> type,
		long size)
	{
		if (type == byte.class && size <= 0)
		{
			throw new ArgumentOutOfRangeException("requestedCount", "Expected positive number of bytes.");
		}

		T[] block = null;
		long limit = BufferUtils.getSizeLimit();
		for (int request = 2; block == null; request <<= 1)
		{
			try
			{
				if (limit > 0 && size > limit)
				{
					throw new OutOfMemoryError();
				}

				block = (T[])TypeUtil
					.newArray(type, (int)size);

			}
			catch (OutOfMemoryError e)
			{
				long reduced = size / request;
				if (size > 1 && reduced == 0)
				{
					size = 1;
				}
				else
				{
					size = reduced;
				}
				if (size == 0)
				{
					throw e;
				}
			}
		}
		return block;
	}

	@Override
	public final boolean canAllocate(long bytes)
	{
		if (bytes > Integer.MAX_VALUE)
		{
			return false;
		}

		Runtime runtime = Runtime.getRuntime();
		long freeMemory = runtime.maxMemory() - runtime.totalMemory();
		freeMemory += runtime.freeMemory();
		// Allows two thirds of unreserved heap plus free reserved heap: with 400 bytes available,
		// (400/3)<<1 = 266 bytes pass.
		return bytes <= (freeMemory / 3) << 1;
	}
}
