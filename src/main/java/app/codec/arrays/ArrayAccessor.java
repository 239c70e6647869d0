package app.codec.arrays;

/**
 * @param <T> Element (wrapper) type.
 * 
 * Util for handling primitive and object arrays through one element type.
 */
public class ArrayAccessor<T> {

	/** Value returned when no array is given. */
	private Object defaultValue;

	/** Array access matching the element type. */
	private ArrayAccess<T> accessor;

	/**
	 * @param type {@link Class} of the array elements.
	 * @param defaultValue Value returned for a missing array.
	 */
	@SuppressWarnings("unchecked")
	public ArrayAccessor(Class<T> type, T defaultValue) {
		this.defaultValue = defaultValue;

		// Primitive numeric types and wrappers take the typed accessors. Boolean and char are
		// primitive but not Number, so they go to the else branch.
		if ((type.isPrimitive() && type != Boolean.TYPE && type != Character.TYPE)
				|| Number.class.isAssignableFrom(type)) {
			/*
			 * Numeric type.
			 */
			if (type == Byte.TYPE || type == Byte.class) {
				accessor = (ArrayAccess<T>) new ByteArrayAccessor();
			} else if (type == Short.TYPE || type == Short.class) {
				accessor = (ArrayAccess<T>) new ShortArrayAccessor();
			} else if (type == Integer.TYPE || type == Integer.class) {
				accessor = (ArrayAccess<T>) new IntArrayAccessor();
			} else if (type == Long.TYPE || type == Long.class) {
				accessor = (ArrayAccess<T>) new LongArrayAccessor();
			} else if (type == Float.TYPE || type == Float.class) {
				accessor = (ArrayAccess<T>) new FloatArrayAccessor();
			} else if (type == Double.TYPE || type == Double.class) {
				accessor = (ArrayAccess<T>) new DoubleArrayAccessor();
			}
		} else {
			if (type == Boolean.TYPE || type == Boolean.class) {
				accessor = (ArrayAccess<T>) new BooleanArrayAccessor();
			} else if (type == Character.TYPE || type == Character.class) {
				accessor = (ArrayAccess<T>) new CharArrayAccessor();
			}
		}

		/*
		 * Unknown type, use generic object accessor.
		 */
		if (accessor == null) {
			// Reached for String, other objects, and Number subclasses such as BigInteger that
			// match no branch above.
			accessor = new ObjectArrayAccessor<>();
		}
	}

	/**
	 * @param array Probably array.
	 * @param index Desired index.
	 * 
	 * @return Element of that index in that array, or the default value when the array is null.
	 */
	public T get(Object array, int index) {
		// A null array yields the default value, and the accessor is never called. Any other
		// non-array value still throws ClassCastException.
		return (array == null)
				? (T) defaultValue
				: accessor.get(array, index);
	}

	/**
	 * @param array Probably array.
	 * @param index Desired index.
	 * @param value Value to set, under the given index.
	 */
	public void set(Object array, int index, T value) {
		accessor.set(array, index, value);
	}
}
