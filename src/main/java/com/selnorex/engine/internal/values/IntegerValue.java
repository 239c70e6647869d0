/*
 * Holds one int as a typed value with type code 1, differing from IntValue's behaviour only in
 * that returned code.
 */
package com.selnorex.engine.internal.values;

public final class IntegerValue extends TypedValue
{
	private int value;

	public final void setValue(int param)
	{
		this.value = param;
	}

	@Override
	public final int getTypeCode()
	{
		return 1;
	}

	public final int getValue()
	{
		return this.value;
	}

	@Override
	public final Object copy()
	{
		IntegerValue dup = new IntegerValue();
		dup.value = this.value;
		return dup;
	}
}
