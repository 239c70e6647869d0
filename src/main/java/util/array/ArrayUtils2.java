package util.array;

import java.util.Arrays;

public final class ArrayUtils2 {
	public static final byte[] EMPTY_BYTES = {};
	public static final short[] EMPTY_SHORTS = {};
	public static final int[] EMPTY_INTS = {};
	public static final long[] EMPTY_LONGS = {};
	public static final float[] EMPTY_FLOATS = {};
	public static final double[] EMPTY_DOUBLES = {};
	
	/**
	 * Swaps from both ends toward the middle; with an odd length the middle element stays put,
	 * e.g. length 5 makes 2 swaps and leaves index 2.
	 */
	public static void reverse(byte[] array) {
		for (int i = 0, len = array.length /2, rlen = array.length-1; i < len; i++) {
			byte b = array[i];
			array[i] = array[rlen - i];
			array[rlen - i] = b;
		}
	}
	
	/**
	 * Sort the values by their keys.
	 * @param keys cannot be {@code null}
	 * @param values cannot be {@code null}
	 * @throws ArrayIndexOutOfBoundsException if an array is {@code null} or the array lengths differ
	 */
	public static void sortByKeys(int[] keys, int[] values) {
		// Empty arrays pass and are left unchanged.
		if (keys == null || values == null || keys.length != values.length)
			throw new java.lang.ArrayIndexOutOfBoundsException("Keys and values must have the same length!");
		KeyValue[] keyValues = new KeyValue[keys.length];
		for(int i = 0; i < keys.length; i++) {
			keyValues[i] = new KeyValue(keys[i], values[i]);
		}
		// The object sort is stable, so values with equal keys keep their original relative order.
		Arrays.sort(keyValues, new IndexedKeyComparator());
		for (int i = 0, len = keys.length; i < len; i++) {
			keys[i] = keyValues[i].key;
			values[i] = keyValues[i].value;
		}
	}
	
	static final class KeyValue {
		int key, value;
		KeyValue(int k, int v) {
			key = k;
			value = v;
		}
	}
}
