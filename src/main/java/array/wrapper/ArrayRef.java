package array.wrapper;

import app.dex.util.access.ValueBase;

/**
 * Self-typed ValueBase subclass that declares no members of its own.
 */
public class ArrayRef extends ValueBase<ArrayRef>
{
	/**
	 * Copies this value's fields into the target; there are none, so the target is left as it is.
	 */
	@Override
	public void accept(Object target)
	{
	}
}
