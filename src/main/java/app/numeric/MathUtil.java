/*
 * Static numeric and array helpers that keep no state: clamping, min and max, power-of-two
 * alignment, integer log2, ceiling division, six-decimal rounding, and filling or swapping array
 * ranges. fillRange and fillBytes share one rule: a length of -1 means up to the array's end. fill
 * is fillRange over the whole array.
 */
package app.numeric;

import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.SystemStrings;
import app.codec.exception.ParseException2;
import app.codec.vp8.OffsetPair;
import app.dex.util.access.ValueBase;
import app.exceptions.ArgumentRangeException;

import java.util.Arrays;

public final class MathUtil {

	/**
	 * Clamps to 0..255 and then casts, so 200.0 gives byte -56, which reads as 200 when treated as
	 * unsigned.
	 */
	public static byte clampToByte(final double number) {
		return (byte)clampToInt(number, 0, 255);
	}

	/**
	 * The comparison is done in double before the cast, so out-of-int-range inputs are capped
	 * first. The cast truncates, so 12.9 gives 12. NaN fails both tests and becomes 0.
	 */
	public static int clampToInt(double number, final int lower, final int upper) {
		if (number < lower) {
			number = lower;
		} else if (number > upper)
			number = upper;

		return (int)number;
	}

	// A length of -1 fills up to the end of the array.
	public static <T> void fillRange(final T[] items, final T value, final boolean newInstances, final int start, int length) {
		final int startIndex = start;

		int endIndex = length + startIndex;
		if (length == -1)
			endIndex = items.length;

		// The length parameter is reused as the loop index. For example, start 2 with length 3
		// fills indices 2, 3 and 4.
		for (length = startIndex; length < endIndex; length++)
			if (newInstances)
				try {
					// Each slot gets its own object from the component type's no-argument
					// constructor, and value is ignored. Any failure is rethrown as
					// ParseException2.
					items[length] = (T)items.getClass().getComponentType().newInstance();
				} catch (final Exception ex) {
					throw new ParseException2(ex.getMessage(), ex);
				}
			else if (value == null) {
				// A ValueBase value is not stored. It is handed to accept with the slot's current
				// element. For UnsignedInt this copies the number into that element, so each slot
				// must already hold one.
				items[length] = null;
			} else if (value instanceof ValueBase<?>)
				((ValueBase<?>)value).accept(items[length]);
			else
				items[length] = value;
	}

	public static <T> void fill(final T[] items, final T value, final boolean newInstances) {
		fillRange(items, value, newInstances, 0, -1);
	}

	/**
	 * NaN fails both comparisons and is returned unchanged.
	 */
	public static double clamp(final double number, final double lower, final double upper) {
		if (number < lower)
			return lower;
		else if (number > upper)
			return upper;

		return number;
	}

	public static int max(final int left, final int right) {
		if (right > left) return right;

		return left;
	}

	// align must be a power of two.
	public static int alignUp(final int length, final int align) {
		// The addition binds tighter than &. For length 13 and align 8: 13+7=20, and 20 & ~7 gives
		// 16. Length 16 stays 16.
		return length + align - 1 & ~(align - 1);
	}

	public static int log2(int value) {
		if (value <= 0)
			throw new ArgumentRangeException(SystemStrings.concatAll(NumericStrings.formatInt(value), " <= 0"));

		int index;

		// Counts shifts until the value reaches zero, starting at -1, which gives the floor of
		// log2. For 10 (binary 1010) there are four shifts, giving 3.
		for (index = -1; value > 0; value >>= 1)
			++index;

		return index;
	}

	public static void swapRanges(final byte[] array1, final byte[] array2, final int start1, final int start2, final int count) {
		int range = count;
		// A count of -1 swaps array1.length bytes, so both ranges must hold that many.
		if (range == -1)
			range = array1.length;

		// array2's range is saved before it is overwritten. Without this step, array1 would
		// receive its own bytes back.
		final byte[] temp = new byte[range];
		System.arraycopy(array2, start2, temp, 0, range);
		System.arraycopy(array1, start1, array2, start2, range);
		System.arraycopy(temp, 0, array1, start1, range);
	}

	public static int min(final int left, final int right) {
		return right > left ? left : right;
	}

	public static double roundSixDecimals(final double number) {
		if (Double.isInfinite(number) || Double.isNaN(number))
			return number;

		// 1.23456789 times 1e6 rounds to 1234568, giving 1.234568.
		return Math.round(number * 1000000.0) / 1000000.0;
	}

	public static void swapFirstElement(final OffsetPair[] first, final OffsetPair[] second) {
		final OffsetPair pair = second[0];
		second[0] = first[0];
		first[0] = pair;
	}

	public static void swapFirstByte(final byte[] first, final byte[] second) {
		final byte b = second[0];
		second[0] = first[0];
		first[0] = b;
	}

	public static int ulpFor(final double value) {
		// Whole part of value, tolerating a rounding error of one ulp (2.9999999999999996 gives 3).
		return (int) Math.floor(value + Math.ulp(value));
	}

	public static int ceilDiv(final int numerator, final int divisor) {
		// For 10 and 4: (10+3)/4 = 3.
		return (numerator + divisor - 1) / divisor;
	}

	public static void fillBytes(final byte[] array, final byte value, final boolean fillZero, final int start, final int length) {
		final int startIndex = start;

		int endIndex = length + startIndex;
		if (length == -1)
			endIndex = array.length;

		// fillZero takes precedence over value.
		Arrays.fill(array, startIndex, endIndex, fillZero ? 0 : value);
	}
}
