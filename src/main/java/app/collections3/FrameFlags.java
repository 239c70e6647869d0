/*
 * A base equivalence that builds null-aware key checks on two abstract hooks, hashKey and
 * valuesEqual. DefaultEquivalence fills those hooks with hashCode and equals, and a shared
 * instance is kept in a static field.
 */
package app.collections3;

import flags.Marker;
import app.mapping.Equivalence;

@Marker
public abstract class FrameFlags<T> implements Equivalence<T>
{
	private static FrameFlags defaultEquivalence = new FrameFlags.DefaultEquivalence();

	@Marker
	public static final class DefaultEquivalence<T> extends FrameFlags<T>
	{
		@Override
		public final int hashKey(Object key)
		{
			if (key == null)
				return 0;

			return key.hashCode();
		}

		@Override
		public final boolean valuesEqual(Object o1, Object o2)
		{
			if (o1 == null)
				return o2 == null;

			return o1.equals(o2);
		}
	}

	@Override
	public abstract int hashKey(Object key);

	@Override
	public int hashValue(Object key)
	{
		if (key == null)
			return 0;

		return hashKey(key);
	}

	@Override
	public boolean keysEqual(Object x, Object y)
	{
		// The identity check also covers two nulls, so valuesEqual only ever sees two non-null
		// arguments.
		if (x == y)
			return true;

		if (x == null || y == null)
			return false;

		return valuesEqual(x, y);
	}

	@Override
	public abstract boolean valuesEqual(Object x, Object y);
}
