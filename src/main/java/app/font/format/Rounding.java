package app.font.format;

import app.arrays.dynamic.DoubleUtils;

public final class Rounding
{
	public static int roundToInt(double val)
	{
		return DoubleUtils.doubleHash(val);
	}
}
