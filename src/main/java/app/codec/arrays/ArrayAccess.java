package app.codec.arrays;

/**
 * Implementations cast the array to one concrete array type, so a mismatched array throws
 * ClassCastException.
 */
interface ArrayAccess<T> {

	/**
	 * Array setting.
	 * 
	 * @param array Array to set the element at an index.
	 * @param index Index to set.
	 * @param value Value to store.
	 */
	public void set(Object array, int index, T value);

	/**
	 * Array getting.
	 * 
	 * @param array Array to get the element from an index.
	 * @param index Index to get.
	 * 
	 * @return Got value.
	 */
	public T get(Object array, int index);
}
