package app.array;

public class AccessViolationException extends SystemException2 {

    /**
     * Initializes a new instance of the {@code AccessViolationException} class with a default message.
     */
    public AccessViolationException() {
        // Used when no message is given; pass a message when a more specific cause is known.
        super("Attempted to read or write protected memory. This is often an indication that other memory is corrupt.");

    }

    /**
     * Initializes a new instance of the {@code AccessViolationException} class with a
     * specified error message.
     *
     * @param message
     *        The message that describes the error.
     */
    public AccessViolationException(String message) {
        super(message);
    }
}
