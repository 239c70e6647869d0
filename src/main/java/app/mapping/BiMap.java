package app.mapping;

/**
 * A collection of key-value entries.
 */
public interface BiMap<TKey, TValue> extends SimpleCollection<KeyValue<TKey, TValue>> {

    /**
     * Returns a collection of all values.
     * @return the values
     */
    SimpleCollection<TValue> values();

    /**
     * Keys and values are untyped Object here, although the interface declares TKey and TValue.
     */
    void putEntry(Object key, Object value);

    Object lookup(Object key);

    SimpleCollection<TKey> keys();

}
