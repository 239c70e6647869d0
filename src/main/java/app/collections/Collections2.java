package app.collections;

import app.collections.dictionary.Enumerable;
import java.util.Iterator;

/**
 * The collection types of app.collections.dictionary under the names some callers use, and the
 * read-only name-to-value lookup they implement.
 */
public final class Collections2 {

    private Collections2() {
    }

    /**
     * The growable list of app.collections.dictionary.
     */
    public static class ObjectList<T> extends app.collections.dictionary.ObjectList<T> {

        public ObjectList() {
            super();
        }

        public ObjectList(int capacity) {
            super(capacity);
        }

        public ObjectList(Enumerable<T> collection) {
            super(collection);
        }
    }

    /**
     * A key with its value.
     */
    public static class KeyValuePair<TKey, TValue> extends app.collections.dictionary.KeyValuePair<TKey, TValue> {

        public KeyValuePair() {
            super();
        }

        public KeyValuePair(TKey key, TValue value) {
            super(key, value);
        }
    }

    /**
     * A resettable, disposable iterator.
     */
    public interface ObjectIterator<T> extends app.collections.dictionary.ObjectIterator<T> {
    }

    /**
     * A read-only map: values by key, the number of entries and the entries themselves.
     */
    public interface Lookup<TKey, TValue> extends Iterable<KeyValuePair<TKey, TValue>> {

        TValue get(TKey key);

        boolean containsKey(TKey key);

        int size();

        ObjectIterator<KeyValuePair<TKey, TValue>> entryIterator();

        @Override
        Iterator<KeyValuePair<TKey, TValue>> iterator();
    }
}
