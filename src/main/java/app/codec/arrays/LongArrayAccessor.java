/*
 * Reads and writes long[] elements as boxed values; set needs a Long, since an Integer throws
 * ClassCastException.
 */
package app.codec.arrays;

final class LongArrayAccessor implements ArrayAccess {
	
	@Override
	public final void set(Object array, int index, Object value) {
		((long[]) array)[index] = (long) value;
	}

	@Override
	public final Object get(Object array, int index) {
		return ((long[]) array)[index];
	}

}
