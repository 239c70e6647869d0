package app.array;

/**
 * The exception that is thrown when a method call is invalid for the object's
 * current state.
 */
public class InvalidOperationException extends SystemException2
{

    /**
     * Initializes a new instance of the {@code InvalidOperationException} class
     * with a default message.
     */
    public InvalidOperationException()
    {
        // Default text when no reason is given; subclasses such as ObjectDisposedException pass
        // their own message instead.
        super("Operation is not valid due to the current state of the object.");
    }

    /**
     * Initializes a new instance of the {@code InvalidOperationException} class
     * with a specified error message.
     *
     * @param message
     *        The error message that explains the reason for this exception.
     */
    public InvalidOperationException(String message)
    {
        super(message);
    }
    /**
     * Initializes a new instance of the {@code InvalidOperationException}
     * class with a specified error message and a reference to the inner
     * exception that caused this exception.
     *
     * @param message
     *            The error message that explains the reason for the exception.
     * @param innerException
     *            The throwable that is the cause of the current throwable.
     */
    public InvalidOperationException(String message, Throwable innerException)
    {
        // innerException is passed up as the cause, so getCause returns it.
        super(message, innerException);
    }
}
