package app.reflect.meta;

import app.arrays.dynamic.RuntimeType;
import app.exceptions.ArgumentNullException;

import java.util.HashMap;
import java.util.Map;

/**
 * Keyed by the class's hash code; the first descriptor created for a key is reused and never
 * evicted.
 */
public final class TypeCache {
    private static final Map<Integer, RuntimeType> cache = new HashMap<>();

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
        int hashCode = aClass.hashCode();
        // HashMap is not thread-safe; the lock makes lookup and insert atomic, so each key gets
        // one descriptor.
        synchronized (cache) {
            RuntimeType typeDesc = cache.get(hashCode);
            if (typeDesc == null) {
                typeDesc = new JavaClassDescriptor(aClass);
                cache.put(hashCode, typeDesc);
            }
            return typeDesc;
        }
    }
}
