/*
 * Holds one int as a typed value with type code 2; copy returns a new instance carrying the same
 * int.
 */
package com.selnorex.engine.internal.values;

public final class IntValue extends TypedValue
{
	private int value;

	public final void setValue(int value)
	{
		this.value = value;
	}

	@Override
	public final int getTypeCode()
	{
		return 2;
	}

	public final int getValue()
	{
		return this.value;
	}

	@Override
	public final Object copy()
	{
		IntValue dup = new IntValue();
		dup.value = this.value;
		return dup;
	}
}
