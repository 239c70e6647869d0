package app.exceptions;

/**
 * Derives from ManagedException rather than SystemException, so its hResult is never set and stays
 * 0. A catch for SystemException does not catch it.
 */
public class ApplicationException extends ManagedException
{
    /**
     * Initializes a new instance of the ApplicationException class.
     */
    public ApplicationException()
    {
        super("ApplicationException");
    }

    /**
     * Initializes a new instance of the ApplicationException class.
     * @param message The message that describes the error.
     */
    public ApplicationException(String message)
    {
        super(message);
    }

    /**
     * Initializes a new instance of the ApplicationException class with a specified error message and a reference to the inner exception that is the cause of this exception.
     * @param message The error message that explains the reason for the exception.
     * @param innerException The exception that is the cause of the current exception.
     */
    public ApplicationException(String message, Throwable innerException)
    {
        super(message, innerException);
    }
} // class ApplicationException
