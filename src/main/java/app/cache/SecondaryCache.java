/*
 * Ten-entry first-in-first-out cache, created lazily by CacheRegistry.getSecondaryCache.
 */
package app.cache;

public class SecondaryCache extends CacheRegistry.BoundedCache {

    public SecondaryCache(CacheRegistry registry){
        super(registry);
    }

}
