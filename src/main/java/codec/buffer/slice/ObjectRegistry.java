package codec.buffer.slice;

import app.exceptions.ArgumentNullException;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry handing out integer identifiers for weakly referenced objects.
 */
final class ObjectRegistry
{
    /**
     * Values are weak references, so registering an object does not keep it alive; entries for
     * collected objects stay until a lookup or a sweep removes them.
     */
    private static final HashMap<Integer, WeakReference<Object>> handles = new HashMap<>();

    /**
     * Every read and write of handles and lastId happens under this lock.
     */
    private static final Object lock = new Object();

    /**
     * Last identifier handed out; it starts at 0, so the first registration gets 1.
     */
    private static int lastId = 0;
    private static BigInteger totalCount  = BigInteger.ZERO;
    private static long       lastSweepTime = 0L;


    /**
     * Lookup a registered reference.
     *
     * If a reference is disposed, then it is removed from the table
     * before returning from function.
     *
     *
     * @param id the reference identifier
     * @return the registered / referenced object, null if disposed
     */
    public static Object lookup(int id)
    {
        synchronized (lock)
        {
            final HashMap<Integer, WeakReference<Object>> handles = ObjectRegistry.handles;

            WeakReference<Object> reference = handles.get(id);
            if (reference == null)
                return null;

            // Lookup the item...
            Object item = reference.get();
            // The referent was collected: drop the stale entry so its identifier can be handed out
            // again.
            if (item == null)
            {
                // Unregister the item if disposed
                handles.remove(id);
            }

            return item;
        }
    }


    /**
     * Register a new reference, using a weak reference.
     * Reference is allocated an unused identifier, which
     * will be returned by the function.
     *
     * @param obj the object to register
     * @return the identifier allocated to the allocation
     */
    public static int register(Object obj)
    {
        if (obj == null)
            throw new ArgumentNullException("data");

        return ObjectRegistry.allocateId(new WeakReference<Object>(obj));
    }


    /**
     * Real private method to allocate an ID, and insert into
     * the {@link ObjectRegistry#handles} hash map.
     * Lock the function to avoid race condition, and cleanup
     * the {@link ObjectRegistry#handles} hash map if needed.
     *
     * @see #register(Object)
     */
    private static Integer allocateId(WeakReference<Object> reference)
    {
        synchronized (lock)
        {
            // Check if disposal iteration is required
            if (ObjectRegistry.handles.size() > 100 &&
                System.currentTimeMillis() - ObjectRegistry.lastSweepTime > 100)
            {
                // Keys are gathered first and removed afterwards, because removing from a HashMap
                // while iterating its entrySet throws ConcurrentModificationException.
                ArrayList<Integer> disposedObjects = new ArrayList<Integer>();

                // Check for all disposed objects
                for (Map.Entry<Integer, WeakReference<Object>> item : ObjectRegistry.handles.entrySet())
                    if (item.getValue().get() == null)
                        disposedObjects.add(item.getKey());

                // Remove from registry
                for (Integer currentId : disposedObjects)
                    ObjectRegistry.handles.remove(currentId);

                ObjectRegistry.lastSweepTime = System.currentTimeMillis();
            }

            // Skips identifiers still in use; after Integer.MAX_VALUE the counter wraps to 0, so 0
            // can be handed out once it has wrapped.
            do
            {
                // Compute the new ID to use
                if (ObjectRegistry.lastId == Integer.MAX_VALUE)
                {
                    // On overflow, back to zero
                    ObjectRegistry.lastId = 0;
                }
                else
                {
                    ++ObjectRegistry.lastId;
                }
            }
            while (ObjectRegistry.handles.containsKey(ObjectRegistry.lastId));

            // Register reference
            ObjectRegistry.handles.put(ObjectRegistry.lastId, reference);
            // Counts every registration ever made; it is never decremented.
            ObjectRegistry.totalCount = ObjectRegistry.totalCount.add(BigInteger.ONE);

            // Apply new ID
            return ObjectRegistry.lastId;
        }
    }


    /**
     * Remove an identifier and the weak reference
     * attached (if any) from registry;
     * no more access can be done with given ID.
     *
     * @param id the identifier to remove
     */
    public static void unregister(Integer id)
    {
        synchronized (lock)
        {
            ObjectRegistry.handles.remove(id);
        }
    }

}
