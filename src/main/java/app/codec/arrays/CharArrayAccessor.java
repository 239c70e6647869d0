/*
 * Reads and writes char[] elements as boxed values; set needs a Character, not a numeric wrapper.
 */
package app.codec.arrays;

final class CharArrayAccessor implements ArrayAccess {

	@Override
	public final void set(Object array, int index, Object value) {
		((char[]) array)[index] = (char) value;
	}

	@Override
	public final Object get(Object array, int index) {
		return ((char[]) array)[index];
	}
}
