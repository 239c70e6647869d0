/*
 * Hands out integer ids for objects, holding each one only through a weak reference, so
 * registering an object does not keep it alive. All state is static and every change happens under
 * one lock. Each register call stores a new entry, even for an object already registered, and dead
 * entries are swept out lazily during later calls.
 */
package keys;

import app.array.ArgumentNullException;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class ObjectRegistry {
    private static final HashMap<Integer, WeakReference<Object>> refs = new HashMap<Integer, WeakReference<Object>>();
    private static final Object LOCK = new Object();
    private static int nextId = 0;
    private static BigInteger refCount = BigInteger.ZERO;
    private static long lastCleanup = 0;

    public static int register(Object data) {
        if (data == null) {
            throw new ArgumentNullException("data");
        }

        return store(new WeakReference<Object>(data));
    }

    private static Integer store(WeakReference<Object> reference) {
        synchronized (LOCK) {
            // Drop entries whose referents have been collected
            if (refs.size() > 100 && System.currentTimeMillis() - lastCleanup > 100) {
                // Ids are gathered first and removed afterwards, because removing from the HashMap
                // while iterating its entry set would throw ConcurrentModificationException.
                ArrayList<Integer> released = new ArrayList<Integer>();

                for (Map.Entry<Integer, WeakReference<Object>> item : refs.entrySet()) {
                    if (item.getValue().get() == null) {
                        released.add(item.getKey());
                    }
                }

                for (Integer key : released) {
                    refs.remove(key);
                }

                lastCleanup = System.currentTimeMillis();
            }

            // Advances the counter, wrapping from Integer.MAX_VALUE to 0, and skips ids still in
            // the map, so no two stored entries share an id; the first id issued is 1.
            do {
                if (nextId == Integer.MAX_VALUE) {
                    nextId = 0;
                } else {
                    nextId++;
                }
            } while (refs.containsKey(nextId));

            refs.put(nextId, reference);
            // Counts every registration made; removals do not lower it, and BigInteger keeps it
            // from overflowing.
            refCount = refCount.add(BigInteger.ONE);

            return nextId;
        }
    }
}
