package lib.common.internal.memory;

import app.exceptions.ArgumentRangeException;
import app.util.locks.ReadWriteLocks;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A hash map guarded by a read/write lock.
 *
 * @param <TKey>   The key type.
 * @param <TValue> The value type.
 */
public class LockedMap<TKey, TValue> implements Iterable<Map.Entry<TKey, TValue>> {
    /**
     * Only put, get, lookup, remove, containsKey, clear and iterator take the lock; size and
     * values read the HashMap without it.
     */
    private final HashMap<TKey, TValue> map = new HashMap<>();
    private final ReadWriteLocks lock = new ReadWriteLocks();

    /**
     * Calls <code>put()</code> and reports an
     * <code>ArgumentRangeException</code> as a false result.
     *
     * @param key   Key referencing a unique object.
     * @param value Object associated with the key.
     * @return True if the object was stored.
     */
    public final boolean tryPut(Object key, Object value) {
        // Only ArgumentRangeException becomes false; any other exception from put propagates.
        try {
            put( key, value );

            //Return a flag indicating the operation proceeded
            return true;
        } catch (ArgumentRangeException e) {
            return false;
        }
    }

    /**
     * Adds a key/value pair to the map, replacing any existing value.
     *
     * @param key   Key referencing a unique object.
     * @param value Object associated with the key.
     */
    public final void put(Object key, Object value) {
        //Lock the collection for writing
        lock.lockWrite();

        // Unlocking in finally releases the write lock even if put throws.
        try {
            // The casts are unchecked, so a wrongly typed key or value is stored without error and
            // fails only when read as TKey or TValue.
            map.put( (TKey) key, (TValue) value );
        } finally {
            lock.unlockWrite();
        }
    }

    /**
     * Gets the value stored under the given key while holding the read lock.
     *
     * @param key Key referencing a unique object.
     * @return The object associated with the key, or null.
     */
    public final TValue get(Object key) {
        lock.lockRead();
        try {
            return map.get( key );
        } finally {
            lock.unlockRead();
        }
    }

    @Override
    public Iterator<Map.Entry<TKey, TValue>> iterator() {
        // This iterates a copy taken under the read lock, so later changes to the map are not seen.
        lock.lockRead();
        try {
            return new HashMap<>( map ).entrySet().iterator();
        } finally {
            lock.unlockRead();
        }
    }

    /**
     * Removes the entry stored under the given key.
     *
     * @param key Key referencing a unique object.
     * @return True if the entity was removed, false otherwise.
     */
    public final boolean remove(Object key) {
        lock.lockWrite();
        try {
            // HashMap.remove returns the old value, so removing an entry that held null reports
            // false.
            return map.remove( key ) != null;
        } finally {
            lock.unlockWrite();
        }
    }

    /**
     * Indicates whether or not the dictionary contains an
     * object referenced by the given key.
     *
     * @param key The key to check.
     * @return True if the dictionary contains the key
     */
    public final boolean containsKey(Object key) {
        lock.lockRead();
        try {
            return map.containsKey( key );
        } finally {
            lock.unlockRead();
        }
    }

    /**
     * Gets the value stored under the given key while holding the read lock.
     *
     * @param key Key referencing a unique object.
     * @return The object associated with the key, or null.
     */
    public TValue lookup(Object key) {
        // Like get, this returns null both for a missing key and for a stored null; containsKey
        // tells them apart.
        lock.lockRead();
        try {
            return map.get( key );
        } finally {
            lock.unlockRead();
        }
    }

    /**
     * Removes all of the key/value pairs from the map.
     */
    public final void clear() {
        lock.lockWrite();
        try {
            //Remove all the entities from the map
            map.clear();
        } finally {
            lock.unlockWrite();
        }
    }

    /**
     * Gets the number of unique key/value pairs in the map.
     *
     * @return The number of unique key/value pairs in the map.
     */
    public final int size() {
        return map.size();
    }

    /**
     * Gets a collection containing the values of this map.
     *
     * @return A collection containing the values of this map.
     */
    public final Collection<TValue> values() {
        // This is the live HashMap view, so it reflects later puts and removes.
        return map.values();
    }
}
