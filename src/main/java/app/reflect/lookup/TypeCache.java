/*
 * Keeps one ReflectClass wrapper per Class in a static map, creating it on first request.
 */
package app.reflect.lookup;

import app.array.NullArgumentException;
import app.array.SystemType;
import app.collect.Box;

import java.util.LinkedHashMap;

public final class TypeCache {
    /**
     * Entries are only ever added, never removed, so the map grows with each new class requested.
     */
    private static final LinkedHashMap<Class, SystemType> cache = new LinkedHashMap<>();

    public static SystemType forClass(Class<?> cls) {
        if (cls == null)
            throw new NullArgumentException("aClass", "Class should be not null");
        Box<SystemType> box = new Box<>(null);
        SystemType systemType = null;
        // A key that maps to null is treated like a missing key: a new wrapper is made but, since
        // the key already exists, it is not stored.
        if (cache.containsKey(cls)) {
            systemType = cache.get(cls);
            box.value = systemType;
        }
        SystemType systemType2 = box.value;
        if (systemType == null) {
            systemType2 = new ReflectClass(cls);
            if (!cache.containsKey(cls))
                cache.put(cls, systemType2);
        }
        return systemType2;
    }
}
