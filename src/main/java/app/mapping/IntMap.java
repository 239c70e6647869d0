package app.mapping;

import app.array.Disposable2;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Dictionary from keys to values. Keys compare by equals and hashCode, or by the Equivalence given
 * at construction (keysEqual and hashKey); a null key is not allowed. Entries are walked in the
 * order they were first put. Putting an existing key replaces its value.
 */
public class IntMap<K, V> implements app.core.engine.lib.collect.LookupTable<K, V> {

    private final LinkedHashMap<Slot, KeyValue<K, V>> table;
    private final Equivalence<?> comparer;

    public IntMap() {
        this(0, null);
    }

    public IntMap(int capacity) {
        this(capacity, null);
    }

    public IntMap(Equivalence<?> comparer) {
        this(0, comparer);
    }

    private IntMap(int capacity, Equivalence<?> comparer) {
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity");
        }
        this.table = new LinkedHashMap<Slot, KeyValue<K, V>>(Math.max(capacity, 16));
        this.comparer = comparer;
    }

    private Slot slot(Object key) {
        if (key == null) {
            throw new NullPointerException("key");
        }
        return new Slot(key);
    }

    /*
     * Adding and replacing.
     */

    public void put(K key, V value) {
        table.put(slot(key), new KeyValue<K, V>(key, value));
    }

    public void putValue(K key, V value) {
        put(key, value);
    }

    public void putEntry(K key, V value) {
        put(key, value);
    }

    public void putRaw(K key, V value) {
        put(key, value);
    }

    public void add(K key, V value) {
        put(key, value);
    }

    public void addEntry(K key, V value) {
        put(key, value);
    }

    public void set(K key, V value) {
        put(key, value);
    }

    public void setItem(K key, V value) {
        put(key, value);
    }

    public void store(K key, V value) {
        put(key, value);
    }

    public void insert(K key, V value) {
        put(key, value);
    }

    /*
     * Reading.
     */

    /**
     * The value of the key, or null when the key is absent.
     */
    @SuppressWarnings("unchecked")
    public V get(Object key) {
        KeyValue<K, V> entry = table.get(slot(key));
        return entry != null ? entry.getValue() : null;
    }

    public V lookup(Object key) {
        return get(key);
    }

    public V getEntry(Object key) {
        return get(key);
    }

    public V getItem(Object key) {
        return get(key);
    }

    public V getValue(Object key) {
        return get(key);
    }

    /**
     * Whether the key is present; its value, or null, goes to out[0].
     */
    @SuppressWarnings("unchecked")
    public boolean tryGet(Object key, V[] out) {
        KeyValue<K, V> entry = table.get(slot(key));
        out[0] = entry != null ? entry.getValue() : null;
        return entry != null;
    }

    public boolean tryGetValue(Object key, V[] out) {
        return tryGet(key, out);
    }

    public boolean getInto(Object key, V[] out) {
        return tryGet(key, out);
    }

    public boolean lookupInto(Object key, V[] out) {
        return tryGet(key, out);
    }

    public boolean tryGetIndex(Object key, V[] out) {
        return tryGet(key, out);
    }

    public boolean containsKey(Object key) {
        return table.containsKey(slot(key));
    }

    public int size() {
        return table.size();
    }

    /*
     * Removing.
     */

    public boolean remove(Object key) {
        return table.remove(slot(key)) != null;
    }

    public boolean evict(Object key) {
        return remove(key);
    }

    public void clear() {
        table.clear();
    }

    /*
     * Walking the entries, the keys and the values.
     */

    public ObjectMapIterator<K, V> iterator() {
        return new ObjectMapIterator<K, V>(table.values().iterator());
    }

    public ObjectMapIterator<K, V> entryIterator() {
        return iterator();
    }

    public ObjectMapIterator<K, V> cursor() {
        return iterator();
    }

    public ObjectMapIterator<K, V> iterate() {
        return iterator();
    }

    public ObjectMapIterator<K, V> mapIterator() {
        return iterator();
    }

    public ObjectMapIterator<K, V> getEnumerator() {
        return iterator();
    }

    public KeyCollection<K, V> keys() {
        return new KeyCollection<K, V>(this);
    }

    public SimpleCollection<K, V> values() {
        return new SimpleCollection<K, V>(this);
    }

    public EntrySet<K, V> entrySet() {
        return new EntrySet<K, V>(this);
    }

    public ValueCollection<K, V> entries() {
        return new ValueCollection<K, V>(this);
    }

    /**
     * A key as the table holds it, compared by the dictionary's comparer.
     */
    private final class Slot {
        private final Object key;

        Slot(Object key) {
            this.key = key;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof IntMap.Slot)) {
                return false;
            }
            Object other = ((IntMap<?, ?>.Slot) obj).key;
            return comparer != null ? comparer.keysEqual(key, other) : key.equals(other);
        }

        @Override
        public int hashCode() {
            return comparer != null ? comparer.hashKey(key) : key.hashCode();
        }
    }

    /**
     * The entry iterator under the names its users declare it by.
     */
    public interface Tag extends Disposable2 {
        boolean hasNext();

        Object next();
    }

    public interface EntryCursor extends Tag {
    }

    public interface EntryIterator extends Tag {
    }

    /**
     * Walks the entries as KeyValue pairs. Disposing it releases nothing.
     */
    public static class ObjectMapIterator<K, V> implements Iterator<KeyValue<K, V>>, EntryCursor, EntryIterator {
        private final Iterator<KeyValue<K, V>> inner;

        ObjectMapIterator(Iterator<KeyValue<K, V>> inner) {
            this.inner = inner;
        }

        @Override
        public boolean hasNext() {
            return inner.hasNext();
        }

        @Override
        public KeyValue<K, V> next() {
            return inner.next();
        }

        @Override
        public void dispose() {
        }
    }

    /**
     * Walks the keys or the values of the entries.
     */
    private abstract static class PartIterator<K, V, T> implements Iterator<T>, Disposable2 {
        private final Iterator<KeyValue<K, V>> inner;

        PartIterator(IntMap<K, V> map) {
            this.inner = map.table.values().iterator();
        }

        abstract T part(KeyValue<K, V> entry);

        @Override
        public final boolean hasNext() {
            return inner.hasNext();
        }

        @Override
        public final T next() {
            return part(inner.next());
        }

        @Override
        public final void dispose() {
        }
    }

    private abstract static class ValueIterator<K, V> extends PartIterator<K, V, V> {
        ValueIterator(IntMap<K, V> map) {
            super(map);
        }

        @Override
        @SuppressWarnings("unchecked")
        final V part(KeyValue<K, V> entry) {
            return entry.getValue();
        }
    }

    /**
     * The keys of a dictionary.
     */
    public static final class KeyCollection<K, V> {
        private final IntMap<K, V> map;

        KeyCollection(IntMap<K, V> map) {
            this.map = map;
        }

        public int size() {
            return map.size();
        }

        public ObjectMapIterator<K, V> cursor() {
            return new ObjectMapIterator<K, V>(map);
        }

        public static final class ObjectMapIterator<K, V> extends PartIterator<K, V, K> {
            ObjectMapIterator(IntMap<K, V> map) {
                super(map);
            }

            @Override
            @SuppressWarnings("unchecked")
            K part(KeyValue<K, V> entry) {
                return entry.getKey();
            }
        }
    }

    /**
     * The values of a dictionary, as values() gives them.
     */
    public static final class SimpleCollection<K, V> {
        private final IntMap<K, V> map;

        SimpleCollection(IntMap<K, V> map) {
            this.map = map;
        }

        public int size() {
            return map.size();
        }

        public EntryIterator<K, V> iterator() {
            return new EntryIterator<K, V>(map);
        }

        public static final class EntryIterator<K, V> extends ValueIterator<K, V> {
            EntryIterator(IntMap<K, V> map) {
                super(map);
            }
        }
    }

    /**
     * The values of a dictionary, as entrySet() gives them.
     */
    public static final class EntrySet<K, V> {
        private final IntMap<K, V> map;

        EntrySet(IntMap<K, V> map) {
            this.map = map;
        }

        public int size() {
            return map.size();
        }

        public EntryIterator<K, V> iterator() {
            return new EntryIterator<K, V>(map);
        }

        public static final class EntryIterator<K, V> extends ValueIterator<K, V> {
            EntryIterator(IntMap<K, V> map) {
                super(map);
            }
        }
    }

    /**
     * The values of a dictionary, as entries() gives them.
     */
    public static final class ValueCollection<K, V> {
        private final IntMap<K, V> map;

        ValueCollection(IntMap<K, V> map) {
            this.map = map;
        }

        public int size() {
            return map.size();
        }

        public Enumerator<K, V> enumerator() {
            return new Enumerator<K, V>(map);
        }

        public static final class Enumerator<K, V> extends ValueIterator<K, V> {
            Enumerator(IntMap<K, V> map) {
                super(map);
            }
        }
    }

    public void put3(K key, V value) {
        put(key, value);
    }

    public void addItem(K key, V value) {
        put(key, value);
    }

    public void replace(K key, V value) {
        put(key, value);
    }

    public V get5(Object key) {
        return get(key);
    }
}
