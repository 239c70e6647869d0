package array.wrapper;

import app.dex.util.access.ValueBase;

/**
 * Extends ValueBase directly, not ArrayRef, so it shares no members with ArrayRef.
 */
public class ArrayRefSub extends ValueBase<ArrayRefSub>
{
	/**
	 * Copies this value's fields into the target; there are none, so the target is left as it is.
	 */
	@Override
	public void accept(Object target)
	{
	}
}
