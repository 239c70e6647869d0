package lib.common.internal.memory;

import app.exceptions.ArgumentNullException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Implementation of a map whose values are weakly referenced.
 *
 * @param <TKey>   The key type.
 * @param <TValue> The weakly referenced value type.
 */
public class WeakValueMap<TKey, TValue>
{
    /**
     * Values are held weakly, so an entry can stay in the map after its value is collected, until
     * purgeCleared or remove drops it.
     */
    private final LockedMap<TKey, WeakReference<TValue>> map;

    /**
     * Initializes a new instance of the <code>WeakValueMap</code> class.
     */
    public WeakValueMap()
    {
        map = new LockedMap<TKey, WeakReference<TValue>>();
    }

    /**
     * Removes the value with the specified key from the dictionary; returns
     * true if the value was actually removed; returns false if it wasn't found
     *
     * @param key The key to remove from the dictionary.
     */
    public final boolean remove(Object key)
    {
        //Remove the key/value pair from the dictionary
        //and return whether an entry was removed
        return map.remove( key );
    }

    /**
     * Returns the number of items whose value is still referenced.
     */
    public final int size()
    {
        // Only live values are counted, so the result can be below the entry count and can fall
        // between calls without any removal.
        int count = 0;

        //Count how many of the items in the map
        //still have an associated reference
        for (WeakReference<TValue> ref : map.values())
        {
            if (ref.get() != null)
            {
                ++count;
            }
        }

        return count;
    }

    /**
     * Adds a key value pair to the dictionary if the value is
     * not null
     *
     * @param key   The key to use for the dictionary entry.
     * @param value The object that the key refers to.
     */
    public final void put(Object key, Object value)
    {
        // Null values are rejected, so a null from get always means absent or collected, never a
        // stored null. A put on an existing key replaces its value.
        if (value == null)
        {
            throw new ArgumentNullException();
        }

        //Create a reference to the given object and use it
        //as the value portion of the dictionary entry
        WeakReference<TValue> objReference = new WeakReference(value);

        //Add the key/value pair to the internal map.
        map.put( key, objReference );
    }

    /**
     * Retrieves the value associated with the given key.
     *
     * @param key The key whose value is desired.
     * @return The value, or null if there is none or it was collected.
     */
    public final TValue get(Object key)
    {
        //Retrieve the weak reference for the given key
        WeakReference value = (WeakReference) map.lookup( key );
        if (value != null)
        {
            return (TValue) value.get();
        }

        return null;
    }

    /**
     * Provides a live view of the dictionary's values. Values which are garbage
     * collected will be excluded from the view.
     *
     * @return An iterable set of all values still in the dictionary.
     */
    public final Iterable<TValue> values()
    {
        //Return an iterable instance composed of all the still live
        //objects that are currently referenced in the map
        return new LiveValues<TValue>( map.values() );
    }

    /**
     * Removes all the entries whose value has been garbage collected.
     */
    final void purgeCleared()
    {
        //Create a list of all the objects that need to be
        //removed from the internal map dictionary
        ArrayList<TKey> keys = new ArrayList<TKey>( map.size() );
        // Keys are collected first and removed afterwards, because removing during iteration over
        // the HashMap entries would throw ConcurrentModificationException.
        for (Map.Entry<TKey, WeakReference<TValue>> referenceEntry : map)
        {
            //Any map entries that have a null reference
            //have been removed by the GC and need to be
            //cleared from the dictionary
            if (referenceEntry.getValue().get() == null)
            {
                keys.add( referenceEntry.getKey() );
            }
        }

        //Remove all of the dictionary entries that
        //need to be cleared
        for (TKey key : keys)
        {
            map.remove( key );
        }
    }

    /**
     * Clears all entries from the map.
     */
    public final void clear()
    {
        map.clear();
    }

    /**
     * A view class for the values in the map.
     *
     * @param <TValue> The weakly referenced value type.
     */
    static final class LiveValues<TValue> implements Iterable<TValue>
    {
        final Collection<WeakReference<TValue>> collection;

        /**
         * Initializes a new instance of the <code>LiveValues</code> class.
         *
         * @param coll The base collection of values.
         */
        LiveValues(Collection<WeakReference<TValue>> coll)
        {
            this.collection = coll;
        }

        /**
         * Gets the iterator for this view.
         *
         * @return The iterator.
         */
        @Override
        public final Iterator<TValue> iterator()
        {
            // Each iterator takes its own snapshot of the references, so the view reflects puts
            // made before iterator() is called.
            return new LiveValueIterator( this );
        }
    }
}
