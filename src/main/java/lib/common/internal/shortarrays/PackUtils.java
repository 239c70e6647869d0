package lib.common.internal.shortarrays;

import app.exceptions.ArgumentNullException;
import util.array.ArrayUtils2;
import app.imaging.core.internal.exceptions.CodecException;

/**
 * Contains generic utilities for packing and unpacking short data.
 */
public final class PackUtils {

	// Generics,
	//////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Attempt to compact a 64-sized block to its first column, i.e. every eighth element.
	 * 
	 * @param column To pack.
	 * @param output One-element holder receiving the packed array.
	 * 
	 * @return Whether the pack succeeded. It fails when any other element is non-zero.
	 */
	public static boolean tryPackColumn(short[] column, short[][] output) {
		// Cleared before the null check, so output[0] is null even when an exception is thrown. It
		// is meaningful only on a true return.
		output[0] = null;

		if (column == null) {
			throw new ArgumentNullException("data");
		}

		int count = column.length;

		if (count != 64) return false;

		output[0] = new short[8];

		for (int j = 0; j < count; j++) {
			/*
			 * Only the first element of each row of eight may be non-zero.
			 */

			if ((j & 0x7) == 0) { // j % 8 == 0
				// Example: j = 16 writes output[2].
				output[0][j >> 3] = column[j];
			} else if (column[j] != 0) {
				return false; // not empty, this would be invalid.
			}
		}

		return true;
	}

	/**
	 * Unpack given data into an array whose length fits the original data.
	 * 
	 * @param data Data to expand.
	 * @param sourceLength Length of the array which is expected to be filled.
	 * @param result Array receiving the data.
	 */
	public static void unpack(short[] data, int sourceLength, short[] result) {
		if (data == null) {
			throw new ArgumentNullException("data");
		}

		// The result must hold at least data.length elements, or arraycopy throws. Elements past
		// data.length are left untouched.
		if (data.length > sourceLength) {
			throw new CodecException("Data length is greater than unpacked length");
		}

		System.arraycopy(data, 0, result, 0, data.length);
	}

	/**
	 * Spreads 8 packed values to every eighth element of the destination.
	 * 
	 * @param data Packed values, 8 elements.
	 * @param destination Array receiving the values.
	 * 
	 * @return Whether the data had 8 elements.
	 */
	public static boolean spreadRow(short[] data, short[] destination) {
		if (data == null) {
			throw new ArgumentNullException("packedData");
		}

		int count = data.length;

		if (count != 8) {
			return false;
		}

		for (int i = 0; i < (data.length); i++) {
			// The destination needs at least 57 elements, because the last write goes to index 56.
			// Other positions are left unchanged.
			destination[i << 3] = data[i]; // *8
		}

		return true;
	}

	/**
	 * Trims the trailing <code>0</code> values of the data; the first element is always kept.
	 * 
	 * @param data Data to trim.
	 * 
	 * @return Trimmed copy of the data.
	 */
	public static short[] trimTrailingZeros(short[] data) {
		if (data == null) {
			throw new ArgumentNullException("data");
		}

		short[] result = ArrayUtils2.EMPTY_SHORTS;

		if (data.length < 2) {
			// Empty input returns the shared empty array. A single element always gets a new
			// array.
			return data.length != 1 ? result : new short[] {
					data[0]
			};
		}

		int index = 0, count = data.length - 1;
		// The loop stops at index 0, so an all-zero input keeps one element. Example: {0,0,0}
		// gives {0}.
		for (; count != 0; --count) {
			if (data[count] != 0) {
				break;
			}
			index++;
		}

		// Example: {5,0,3,0,0} gives index 2, so count is 3 and the result is {5,0,3}.
		count = data.length - index;

		result = new short[count];
		System.arraycopy(data, 0, result, 0, count);
		return result;
	}
}
