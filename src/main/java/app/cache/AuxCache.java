/*
 * Ten-entry first-in-first-out cache, created lazily by CacheRegistry.getAuxCache.
 */
package app.cache;

public class AuxCache extends CacheRegistry.BoundedCache {

    public AuxCache(CacheRegistry registry){
        super(registry);

    }

}
