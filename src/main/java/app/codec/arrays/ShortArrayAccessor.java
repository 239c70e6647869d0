/*
 * Reads and writes short[] elements as boxed values; set needs a Short, since an Integer throws
 * ClassCastException.
 */
package app.codec.arrays;

final class ShortArrayAccessor implements ArrayAccess {
	
	@Override
	public final void set(Object array, int index, Object value) {
		((short[]) array)[index] = (short) value;
	}

	@Override
	public final Object get(Object array, int index) {
		return ((short[]) array)[index];
	}

}
