package app.threading;

import app.collections.dictionary.ObjectList;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Simple static wrapper for a thread pool, that allows
 * the safe enqueueing of actions.
 *
 */
public class BackgroundWorkQueue {

    /**
     * Synchronizer.
     */
    final static Object lock = new Object();

    //--Fields
    /**
     * Backing thread pool.
     */
    static ThreadPoolExecutor executor;

    /**
     * Size of thread pool.
     */
    private static int poolSize = 500;

    /**
     * Size of dedicated scheduler.
     */
    private static int schedulerSize = 2;



    /**
     * List of pending, submitted work.
     */
    static ObjectList<Future<?>> pending = new ObjectList<Future<?>>();

    /**
     * Thread lifecycle on and off switch.
     */
    static AtomicBoolean draining = new AtomicBoolean(false);

    //-- Static fields
    /**
     * Backing scheduler.
     */
    private static TaskRegistryScheduler scheduler =
            new TaskRegistryScheduler(schedulerSize);

    /**
     * Returns the currently configured thread pool.
     */
    private static ThreadPoolExecutor getExecutor() {
        // Called under lock; DrainTask nulls the pool after shutdown, so the next enqueue builds a
        // new fixed pool with an unbounded queue.
        if (executor == null) {
            int size = poolSize;
            executor = new ThreadPoolExecutor(size, size,
                    0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }
        return executor;
    }

    /**
     * Enqueue a background action work item.
     *
     * @param action
     *    A parameterized action
     * @param state
     *    Auxillary state data
     *
     * @return
     *   True if the item is sent to the target threadpool
     */
    public static boolean enqueue (ParameterizedAction action, Object state) {
        // Submit and add share the lock DrainTask holds, so the pool cannot be shut down between
        // them.
        synchronized (lock) {
            //--Submit action invoker
            Future<?> future = getExecutor().submit
                (new ActionInvoker(action, state));
            pending.add(future);
        }

        //--Make sure we're in a draining state
         if (draining.get() == false) {
             new ManagedThread(new DrainTask()).start();
         }//end if
         // Always true; a failed submit surfaces as an exception instead.
         return true;
    }

    /**
     * Enqueue a background action work item.
     *
     * @param action
     *   The parameterized action
     * @return
     *   True if the item is submitted to target threadpool.
     */
    public static boolean enqueue (ParameterizedAction action) {
        return enqueue (action, null);
    }




}//end class
