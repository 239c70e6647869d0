/*
 * A comparator that hands every comparison to the invariant culture comparer; all its instances
 * are equal and share one class-name hash.
 */
package app.collections3;

import app.collections2.CultureComparer;

final class ChecksumException<T> extends BaseHeader<T>
{
	@Override
	public final int compare(Object x, Object y)
	{
		return CultureComparer.INVARIANT_COMPARER.compare(x, y);
	}

	@Override
	public final boolean equals(Object obj)
	{
		return obj instanceof ChecksumException;
	}

	@Override
	public final int hashCode()
	{
		return ChecksumException.class.getName().hashCode();
	}
}
