/*
 * Dictionary subclass with untyped lookup and store calls; each casts its Object key and value to
 * the map's type parameters without a check, then delegates to ChainedDictionary.
 */
package app.cache.objects;

import app.collections.dictionary.ChainedDictionary;

public final class ObjectMap<TKey, TValue> extends ChainedDictionary<TKey, TValue> {
    public ObjectMap() {
        super();
    }

    public ObjectMap(int capacity) {
        super(capacity);
    }

    public final TValue lookup(Object cacheKey) {
        // One-slot out holder that starts null, so lookup returns null unless tryGetValue fills
        // it.
        Object[] entryHolder = new Object[1];

        super.tryGetValue((TKey) cacheKey, entryHolder);

        return (TValue) entryHolder[0];
    }

    public final void store(Object cacheKey, Object cacheValue) {
        super.set((TKey) cacheKey, (TValue) cacheValue);
    }
}
