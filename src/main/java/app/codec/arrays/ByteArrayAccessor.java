/*
 * Reads and writes byte[] elements as boxed values; set needs a Byte, since an Integer throws
 * ClassCastException.
 */
package app.codec.arrays;

final class ByteArrayAccessor implements ArrayAccess {

	@Override
	public final void set(Object array, int index, Object value) {
		((byte[]) array)[index] = (byte) value;
	}

	@Override
	public final Object get(Object array, int index) {
		return ((byte[]) array)[index];
	}
}
