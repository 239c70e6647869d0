package app.threading;

import app.array.BaseSpan;

/**
 * An action invoked on the target thread.
 *
 */
public abstract class ThreadAction extends BaseSpan {

    /**
     * Entry point executed on the new thread once ManagedThread.start is called.
     */
    public abstract void run();
}
