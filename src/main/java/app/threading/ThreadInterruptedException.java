package app.threading;

/**
 * Exception that indicates an thread was interrupted.
 *
 */
public class ThreadInterruptedException extends app.array.SystemException2 {

    /**
     * Constructs with default message.
     */
    public ThreadInterruptedException() {
        super("Thread interrupted");
    }

    /**
     * Constructs with passed message.
     * @param msg
     */
    public ThreadInterruptedException (String msg) {
        // Thrown by ManagedThread.sleep and WaitHandleBase.waitOne when the waiting thread is
        // interrupted.
        super(msg);
    }
}
