package app.arrays.dynamic;

import app.number.parse.DecimalFormatter;

/**
 * Text of int values.
 */
public final class IntUtils
{
	private IntUtils()
	{
	}

	public static String formatInt(int value)
	{
		return Integer.toString(value);
	}

	/**
	 * Integers are written with the invariant digits and sign whatever the provider.
	 */
	public static String formatIntUsing(int value, Object provider)
	{
		return Integer.toString(value);
	}

	/**
	 * The text of value under a standard number format such as "X8" or "D2", with invariant
	 * digits; hex shows the 32 bits of the value, so a negative value takes no sign.
	 */
	public static String formatIntDefault(int value, String format)
	{
		boolean hex = format != null && format.length() > 0 && Character.toUpperCase(format.charAt(0)) == 'X';
		return DecimalFormatter.format(format, hex ? value & 0xFFFFFFFFL : value, null);
	}

	/**
	 * The 32 bits of an unsigned value read as an int.
	 */
	public static int toInt(int value)
	{
		return value;
	}

	/**
	 * Reads s as an int; false, with 0 in result, when it is not one.
	 */
	public static boolean tryParseIntDefault(String s, int[] result)
	{
		long[] parsed = new long[1];
		if (Int64Text.tryParse(s, 7, null, parsed) && parsed[0] >= Integer.MIN_VALUE && parsed[0] <= Integer.MAX_VALUE) {
			result[0] = (int) parsed[0];
			return true;
		}
		result[0] = 0;
		return false;
	}
}
