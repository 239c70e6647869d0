package app.reflect.meta;

import app.arrays.dynamic.RuntimeType;
import app.exceptions.ArgumentNullException;

import java.util.HashMap;
import java.util.Map;

/**
 * Keyed by the class itself; the first descriptor created for a key is reused and never
 * evicted.
 */
public final class TypeCache {
    private static final Map<Class<?>, RuntimeType> cache = new HashMap<>();

    /**
     * Returns type adapter of some class
     *
     * @param aClass class to describe
     * @return description instance
     */
    public static RuntimeType of(Class<?> aClass) {
        if (aClass == null) {
            throw new ArgumentNullException("aClass", "Class should be not null");
        }
        // HashMap is not thread-safe; the lock makes lookup and insert atomic, so each key gets
        // one descriptor.
        synchronized (cache) {
            RuntimeType typeDesc = cache.get(aClass);
            if (typeDesc == null) {
                typeDesc = new JavaClassDescriptor(aClass);
                cache.put(aClass, typeDesc);
            }
            return typeDesc;
        }
    }
}
