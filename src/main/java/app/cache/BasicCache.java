/*
 * Ten-entry first-in-first-out cache, created lazily by CacheRegistry.getBasicCache.
 */
package app.cache;

public class BasicCache extends CacheRegistry.BoundedCache {


    public BasicCache(CacheRegistry owner){
        super(owner);

    }

}
