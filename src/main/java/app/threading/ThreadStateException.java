package app.threading;

/**
 * Exception that indicates a bad thread state.
 *
 */
public class ThreadStateException extends app.array.SystemException2 {

    /**
     * Constructs with default message.
     */
    public ThreadStateException() {
        super("Thread State Error");
    }

    /**
     * Constructs with passed message.
     * @param msg
     */
    public ThreadStateException (String msg) {
        // Thrown by ManagedThread.start for an aborted, live, or finished thread.
        super(msg);
    }
}
