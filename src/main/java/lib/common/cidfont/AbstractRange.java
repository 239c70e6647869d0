/*
 * Stores an inclusive integer interval; contains(n) is true at both endpoints, so 3..5 holds 3, 4
 * and 5.
 */
package lib.common.cidfont;

abstract class AbstractRange implements Range
{
	private int upper;
	private int lower;

	protected AbstractRange(int lower, int upper)
	{
	    this.lower = lower;
	    this.upper = upper;
	}

	@Override
	public final boolean contains(int n)
	{
		return n >= lower && n <= upper;
	}

	public final int getLower()
	{
		return lower;
	}
}
