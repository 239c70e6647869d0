/*
 * Keeps one array per requested length, so repeated requests for the same length return the same
 * instance until releaseArray clears the cache.
 */
package graphics.array.strategy;

import app.mapping.IntMap;
import app.arrays.dynamic.DynamicArray;
import app.functions.Supplier;
import app.dex.util.access.TypeUtil;

import java.lang.reflect.Array;

final class MapArrayStrategy<T> extends ArrayStrategy<T> {
    private Class<T> elementType;
    private final IntMap<Integer, Object> lengthCache;
    private Object elementTemplate;
    
    public MapArrayStrategy(Class<T> componentType, Supplier<T> elementFactory) {
        super(componentType, elementFactory);
        elementType = componentType;
        lengthCache = new IntMap<Integer, Object>();
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public final <RetT> RetT obtainArray(int length) {
        // Lookup is by exact length, so lengths 5 and 6 are separate entries.
        if (lengthCache.containsKey(length))
            return (RetT)lengthCache.get(length);
        
        Object cachedArray;
        // elementTemplate grows to the largest length requested so far, and each new array
        // receives its first length references. Example: requesting 3 then 5 calls the factory for
        // slots 3 and 4 only, and both arrays share the first three elements.
        if (elementFactory != null) {
            // Réutilisation des anciens éléments si possible
            elementTemplate = ensureLength(elementTemplate, length);
            cachedArray = Array.newInstance(elementType, length);
            
            // Copie des références de tableau
            DynamicArray.copyRaw(elementTemplate, 0, cachedArray, 0, length);
        } else {
            cachedArray = TypeUtil.newArray(elementType, length);
        }
        
        lengthCache.put(length, cachedArray);
        return (RetT)cachedArray;
    }

    @Override
    public final void releaseArray() {
        // Both caches are dropped, so later calls build new arrays and new elements.
        lengthCache.clear();
        elementTemplate = null;
    }
}
