package app.font.format;

public final class Rounding
{
	public static int roundToInt(double val)
	{
		return (int) Math.round(val);
	}

	/**
	 * Drops the fraction, rounding toward zero: 2.7 gives 2 and -2.7 gives -2.
	 */
	public static int truncateToInt(double val)
	{
		return (int) val;
	}
}
