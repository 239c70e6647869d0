/*
 * Reads and writes double[] elements as boxed values; set needs a Double, since a Float throws
 * ClassCastException.
 */
package app.codec.arrays;

final class DoubleArrayAccessor implements ArrayAccess {

	@Override
	public final void set(Object array, int index, Object value) {
		((double[]) array)[index] = (double) value;
	}

	@Override
	public final Object get(Object array, int index) {
		return ((double[]) array)[index];
	}
}
