package app.exceptions;

/** The exception that is thrown when an invoked method is not supported. */
public class NotSupportedException extends UnsupportedOperationException
{
    /**
     * Extends UnsupportedOperationException, so catch blocks for that type also catch it.
     */
    public NotSupportedException()
    {
        super("Specified method is not supported.");
    }

    public NotSupportedException(String message)
    {
        super(message);
    }
} // class NotSupportedException
