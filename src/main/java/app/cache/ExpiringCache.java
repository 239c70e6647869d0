/*
 * Bounded ten-entry cache whose tryGet override passes straight through to the base lookup.
 */
package app.cache;

public class ExpiringCache extends CacheRegistry.BoundedCache {

    private int maxAge = 2000;



    public ExpiringCache(CacheRegistry registry){
        super(registry);
    }

    @Override
    public boolean tryGet(Object key, Object[] value){
        return super.tryGet(key, value);
    }

}
