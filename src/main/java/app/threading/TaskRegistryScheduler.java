package app.threading;

import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * A custom scheduler that automatically aborts all executed
 * threads upon disposal.
 */
final class TaskRegistryScheduler extends ScheduledThreadPoolExecutor {

    //Thread registry
    private HashMap<?,ManagedThread> registry;

    public TaskRegistryScheduler (int threadCount) {
        super (threadCount);
        registry = new HashMap<>(1000);
    }

    /**
     * Aborts every registered thread and empties the registry before the executor's own
     * finalization runs.
     */
    @Override
    protected final void finalize() {
        for (ManagedThread t : registry.values())
            t.abort();
        registry.clear();
        super.finalize();
    }


}
