package app.threading;

/**
 * Thrown on an aborted thread's termination.
 *
 */
public final class ThreadAbortedException extends app.array.SystemException2 {

    /**
     * Package-private, so only app.threading code can create it.
     */
    ThreadAbortedException() {
        super("Thread was being aborted");
    }
}
