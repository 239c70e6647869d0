/*
 * Reads and writes int[] elements as boxed values; set needs an Integer, since a Long throws
 * ClassCastException.
 */
package app.codec.arrays;

final class IntArrayAccessor implements ArrayAccess {

	@Override
	public final void set(Object array, int index, Object value) {
		((int[]) array)[index] = (int) value;
	}

	@Override
	public final Object get(Object array, int index) {
		return ((int[]) array)[index];
	}
}
