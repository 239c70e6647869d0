package app.collections;

import app.array.SystemArray;

/** A sized collection whose elements can be copied into an array and walked by a resettable iterator.
 *
 */
public interface IndexedCollection<T> extends ResettableIterable<T> {

	/** the number of elements
	 * @return the number of elements
	 */
	public int size();

	/** copies the elements into an array, starting at the given index of the array
	 * @param array the destination array
	 * @param index the index at which copying starts
	 */
	public void copyTo(SystemArray array, int index);

	/** the object to lock on for synchronized access; unless a collection names another, the
	 * collection itself
	 * @return the lock object
	 */
	public default Object getLock() {
		return this;
	}

	/**
	 * The lock object under the name some collections give it.
	 */
	public default Object getSelf() {
		return getLock();
	}

	/**
	 * The iterator resettableIterator gives.
	 */
	default ResettableIterator<T> enumerator() {
		return resettableIterator();
	}

	/**
	 * True when an element equals the item (null matches null).
	 */
	default boolean contains(Object item) {
		ResettableIterator<T> it = resettableIterator();
		while (it.hasNext()) {
			Object element = it.next();
			if (element == null ? item == null : element.equals(item))
				return true;
		}
		return false;
	}

	/**
	 * The object to lock on; see getLock.
	 */
	default Object asObject() {
		return getLock();
	}
}
