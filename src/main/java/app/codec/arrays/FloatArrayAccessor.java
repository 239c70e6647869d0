/*
 * Reads and writes float[] elements as boxed values; set needs a Float, since a Double throws
 * ClassCastException.
 */
package app.codec.arrays;

final class FloatArrayAccessor implements ArrayAccess {

	@Override
	public final void set(Object array, int index, Object value) {
		((float[]) array)[index] = (float) value;
	}

	@Override
	public final Object get(Object array, int index) {
		return ((float[]) array)[index];
	}
}
