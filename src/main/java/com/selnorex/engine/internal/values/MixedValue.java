/*
 * Holds three ints and a float as a typed value with type code 3, each field with its own getter
 * and setter. copy builds a new instance and transfers all four fields by value, so setter calls
 * on the source afterwards leave the duplicate unchanged.
 */
package com.selnorex.engine.internal.values;

public final class MixedValue extends TypedValue
{
	private int first;

	private int second;

	private int third;

	private float ratio;

	public final int getFirst()
	{
		return this.first;
	}

	@Override
	public final int getTypeCode()
	{
		return 3;
	}

	public final int getThird()
	{
		return this.third;
	}

	public final float getRatio()
	{
		return this.ratio;
	}

	public final int getSecond()
	{
		return this.second;
	}

	public final void setThird(int value)
	{
		this.third = value;
	}

	@Override
	public final Object copy()
	{
		MixedValue copy = new MixedValue();
		copy.first = this.first;
		copy.second = this.second;
		copy.third = this.third;
		copy.ratio = this.ratio;
		return copy;
	}

	public final void setFirst(int value)
	{
		this.first = value;
	}

	public final void setRatio(float value)
	{
		this.ratio = value;
	}

	public final void setSecond(int value)
	{
		this.second = value;
	}
}
