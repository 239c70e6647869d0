/*
 * Exposes one shared default comparator, a ChecksumException instance, which getDefault returns
 * for any element type.
 */
package app.collections3;

import flags.Marker;

import java.util.Comparator;

@Marker
public abstract class BaseHeader<T> implements Comparator<T>
{
	private static BaseHeader defaultComparer = new ChecksumException();

	public static<T> BaseHeader<T> getDefault()
	{
		return defaultComparer;
	}
}
