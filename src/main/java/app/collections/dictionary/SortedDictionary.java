package app.collections.dictionary;

import app.array.ArgumentException;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

/**
 * Dictionary whose entries are kept in the order of their keys.
 */
public class SortedDictionary<TKey, TValue> extends TreeMap<TKey, TValue> {

    public SortedDictionary() {
        super();
    }

    /**
     * Adds an entry; a key that is already present throws.
     */
    public void add(TKey key, TValue value) {
        if (containsKey(key)) {
            throw new ArgumentException("An entry with the same key already exists.");
        }
        put(key, value);
    }

    /**
     * The keys, in order.
     */
    public Set<TKey> keys() {
        return keySet();
    }

    /**
     * The value at the given position in key order.
     */
    public TValue getAt(int index) {
        Iterator<TValue> values = values().iterator();
        for (int i = 0; i < index; i++) {
            values.next();
        }
        return values.next();
    }
}
