package app.imaging.core.engine.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps its entries in the order their keys were first put.
 */
public class Dictionary<TKey, TValue> {
    private final Map<TKey, TValue> entries = new LinkedHashMap<TKey, TValue>();

    /**
     * Sets the value of the key; a key already present keeps its place.
     */
    public void put(TKey key, TValue value) {
        entries.put(key, value);
    }

    /**
     * Walks the entries in order, each as a KeyValuePair.
     */
    public Iterator<KeyValuePair<TKey, TValue>> entryIterator() {
        final Iterator<Map.Entry<TKey, TValue>> inner = entries.entrySet().iterator();
        return new Iterator<KeyValuePair<TKey, TValue>>() {
            @Override
            public boolean hasNext() {
                return inner.hasNext();
            }

            @Override
            public KeyValuePair<TKey, TValue> next() {
                Map.Entry<TKey, TValue> entry = inner.next();
                return new KeyValuePair<TKey, TValue>(entry.getKey(), entry.getValue());
            }
        };
    }
}
