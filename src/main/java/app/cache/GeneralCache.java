/*
 * Ten-entry first-in-first-out cache, created lazily by CacheRegistry.getGeneralCache.
 */
package app.cache;

public class GeneralCache extends CacheRegistry.BoundedCache {


    public GeneralCache(CacheRegistry registry){
        super(registry);
    }

}
