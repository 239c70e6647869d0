/*
 * Bounded cache from Double keys to PdfValue entries that raises the eviction threshold from ten
 * entries to fifty thousand.
 */
package app.cache;

import engine.internal.core.document.model.graphics.nodes.attributes.PdfValue;
import java.util.HashMap;

public class LargeMapCache extends CacheRegistry.BoundedCache<Double, PdfValue> {

    public LargeMapCache(CacheRegistry registry){
        super(registry);
    }

    @Override
    protected final boolean shouldEvict(HashMap<Double,PdfValue> map){
        return map.size() >= 50000;
    }

}
