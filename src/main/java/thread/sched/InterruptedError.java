package thread.sched;

import app.exceptions.SystemException;
import flags.HeaderInfo;

@HeaderInfo
public final class InterruptedError extends SystemException {
    /**
     * Thrown in place of the checked InterruptedException by sleep and await, so callers need no
     * checked handler.
     */
    public InterruptedError() {
        super("Thread interrupted");
    }

    /**
     * Create a new exception with the specified detail message.
     *
     * @param message The detail message for the exception.
     */
    public InterruptedError(String message) {
        super(message);
    }
}
