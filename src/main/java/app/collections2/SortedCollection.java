package app.collections2;

/**
 * Key-value collection contract. Its iterator returns a DictionaryEntry, not a java.util.Iterator.
 */
public interface SortedCollection<T> extends SizedCollection<T> {

	void removeKey(Object key);

	SizedCollection getCollection();

	Object getValue(Object key);

	void putValue(Object key, Object value);

	boolean containsKey(Object key);

	DictionaryEntry iterator();

	/**
	 * The same walk over the entries as iterator.
	 */
	@Override
	default DictionaryEntry typedIterator() {
		return iterator();
	}

	Object replace(Object key, Object value);

	/**
	 * The value stored under the key, as getValue gives it.
	 */
	default Object get(Object key) {
		return getValue(key);
	}

	/**
	 * Removes the entry of the key, as removeKey does, and gives the value it held.
	 */
	default Object remove(Object key) {
		Object old = getValue(key);
		removeKey(key);
		return old;
	}
}
