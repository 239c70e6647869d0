package thread.sched;

import app.exceptions.SystemException;
import flags.HeaderInfo;

/**
 * Signals an invalid thread state, such as starting a thread that is
 * already running.
 */
@HeaderInfo
public final class ThreadStateException extends SystemException {
    /**
     * Thrown when start finds the thread alive. Also replaces IllegalThreadStateException raised
     * in start and setDaemon.
     */
    public ThreadStateException() {
        super("Thread State Error");
    }

    /**
     * Create a new SystemException with the specified detail message.
     *
     * @param message The detail message for the exception.
     */
    public ThreadStateException(String message) {
        super(message);
    }
}
