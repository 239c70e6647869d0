/*
 * Ten-entry first-in-first-out cache, created lazily by CacheRegistry.getScopedCache.
 */
package app.cache;

public class ScopedCache extends CacheRegistry.BoundedCache {


    public ScopedCache(CacheRegistry registry){
        super(registry);

    }

}
