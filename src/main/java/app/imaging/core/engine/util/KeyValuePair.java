package app.imaging.core.engine.util;

/**
 * A key and its value, as a Dictionary hands them out.
 */
public class KeyValuePair<TKey, TValue> extends app.collections.dictionary.KeyValuePair<TKey, TValue> {
    public KeyValuePair(TKey key, TValue value) {
        super(key, value);
    }
}
