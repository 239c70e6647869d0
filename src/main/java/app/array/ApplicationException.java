package app.array;

/**
 * Represents errors that occur during application execution.
 */
@SuppressWarnings("serial")
public class ApplicationException extends SystemException {


    /**
     * Initializes a new instance of the {@code ApplicationException} class.
     */
    public ApplicationException()
    {
        // The default message is the class name itself, not a sentence describing the error.
        super("ApplicationException");
    }

    /**
     * Initializes a new instance of the {@code ApplicationException} class
     * with a specified error message.
     *
     * @param message
     *        The message that describes the error.
     */
    public ApplicationException(String message)
    {
        super(message);
    }
    /**
     * Initializes a new instance of the {@code ApplicationException} class
     * specifying a message that describes the error and the inner causing
     * error or exception.
     *
     * @param message
     *        The message that describes the error.
     * @param cause
     *        The throwable that is the cause of the current {@link Throwable},
     *        or {@code null}.
     */
    public ApplicationException(String message, Throwable cause)
    {
        // cause may be null, in which case getCause returns null and no inner exception is shown.
        super(message, cause);
    }


}
