/*
 * Keeps one registry per thread, or standalone ones from createNew, and each registry builds a
 * given cache object on the first request for its integer slot and returns that same object
 * afterwards. Most caches here are BoundedCache subclasses, which track insertion order in a deque
 * next to a hash map. Once the size bound is hit, they drop the earliest-inserted key before
 * adding a new one.
 */
package app.cache;

import app.cache.objects.ObjectMap;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;

/**
 * Class to manage fetch of different types of cache
 */
public class CacheRegistry {

    /**
     * Each thread gets its own registry from getInstance, so caches are not shared across threads
     * unless a registry object is handed over.
     */
    private static ThreadLocal<CacheRegistry> instances=new ThreadLocal<CacheRegistry>();

    private final Object lock = new Object();

    /**
     * Created caches keyed by slot number; each getter below owns one slot and casts the stored
     * object back to its own type.
     */
    private ObjectMap<Integer, Object> services=new ObjectMap<>();


    public synchronized static CacheRegistry getInstance(){
        if(instances.get()==null) {
            instances.set(new CacheRegistry());
        }
        return instances.get();
    }

    /**
     * Returns a registry unrelated to the thread-local one, with none of its caches created yet.
     */
    public static CacheRegistry createNew(){
        return new CacheRegistry();
    }

    public ScopedCache getScopedCache(){
        // The existence check and the insert share the lock, so two threads on one registry cannot
        // each create the cache; the lookup after the block reads the entry just ensured.
        synchronized(lock) {
            if (!services.containsKey(9)) {
                services.put(9, new ScopedCache(this));
            }
        }
        return (ScopedCache) services.lookup(9);
    }

    public LargeMapCache getLargeMapCache(){
        synchronized(lock) {
            if (!services.containsKey(14)) {
                services.put(14, new LargeMapCache(this));
            }
        }
        return (LargeMapCache) services.lookup(14);
    }

    public BasicCache getBasicCache(){
        synchronized(lock) {
            if (!services.containsKey(7)) {
                services.put(7, new BasicCache(this));
            }
        }
        return (BasicCache) services.lookup(7);
    }

    public SecondaryCache getSecondaryCache(){
        synchronized(lock) {
            if (!services.containsKey(10)) {
                services.put(10, new SecondaryCache(this));
            }
        }
        return (SecondaryCache) services.lookup(10);
    }

    public ExpiringCache getExpiringCache(){
        synchronized(lock) {
            if (!services.containsKey(13)) {
                services.put(13, new ExpiringCache(this));
            }
        }
        return (ExpiringCache) services.lookup(13);
    }

    public GeneralCache getGeneralCache(){
        synchronized(lock) {
            if (!services.containsKey(2)) {
                services.put(2, new GeneralCache(this));
            }
        }
        return (GeneralCache) services.lookup(2);
    }

    public AuxCache getAuxCache(){
        synchronized(lock) {
            if (!services.containsKey(12)) {
                services.put(12, new AuxCache(this));
            }
        }
        return (AuxCache) services.lookup(12);
    }

    /**
     * Font encoding wrappers by font (FontFactory.createFontWrapper).
     */
    public BoundedCache<Object, Object> getEncodingCache(){
        synchronized(lock) {
            if (!services.containsKey(15)) {
                // A plain BoundedCache, so it keeps the default ten-entry bound.
                services.put(15, new BoundedCache<Object, Object>(this));
            }
        }
        return (BoundedCache<Object, Object>) services.lookup(15);
    }

    /**
     * cache that drops its oldest entry once the size bound is reached
     */
    public static class BoundedCache<TKey,TValue> {

        private final Object lock = new Object();


        /**
         * Entries added here directly, without put, are not recorded in order and so are never
         * picked for eviction by put.
         */
        public HashMap<TKey,TValue> map;
        /**
         * Keys in first-insertion order; the head is the next one to evict.
         */
        private Deque<TKey> order;

        protected CacheRegistry registry;

        public BoundedCache(CacheRegistry registry){
            map = new HashMap<TKey, TValue>();
            order = new ArrayDeque<TKey>();
            this.registry = registry;
        }

        /**
         * Writes the found value into value[0] and returns true only when it is non-null, so a key
         * stored with a null value reads as a miss.
         */
        public boolean tryGet(TKey key, Object[] value){
            boolean result = false;
            synchronized(lock) {
                value[0] = map.get(key);
            }
            if(value[0]!=null){
                result = true;
            }

            return result;
        }

        public void put(Object key, Object value){
            synchronized(lock) {
                // Eviction happens only for a new key: with ten entries, putting an eleventh
                // removes the earliest-inserted key and leaves ten; overwriting an existing key
                // leaves size and order unchanged.
                if (!map.containsKey(key) && shouldEvict(map)) {
                    if (order.size() > 0) {
                        TKey removeKey = order.poll();
                        map.remove(removeKey);
                    }
                }
                // Only new keys join the queue, so an overwritten key keeps its place and eviction
                // goes by first insertion, not by recent use.
                if (!map.containsKey(key)) {
                    order.add((TKey)key);
                }
                map.put((TKey)key,(TValue)value);
            }

        }

        public void clear(){
            synchronized(lock) {
                map.clear();
                // The order queue is reset along with the map so it holds no keys that are gone
                // from the map.
                order = new ArrayDeque<TKey>();
            }
        }

        /**
         * Decides whether a new key must first push out the oldest one; subclasses such as
         * LargeMapCache override the bound.
         */
        protected boolean shouldEvict(HashMap<TKey,TValue>  m){
            return (m.size() >= 10);
        }

    }

}
