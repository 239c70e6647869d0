/*
 * Reads and writes boolean[] elements as boxed values; setting a null value throws
 * NullPointerException on unboxing.
 */
package app.codec.arrays;

final class BooleanArrayAccessor implements ArrayAccess {

	@Override
	public final void set(Object array, int index, Object value) {
		((boolean[]) array)[index] = (boolean) value;
	}

	@Override
	public final Object get(Object array, int index) {
		return ((boolean[]) array)[index];
	}
}
