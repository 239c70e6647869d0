package imaging.internal.core.runtime.exceptions;

/** An exception that carries only a message; given as the cause of a coded imaging exception. */
public class MessageException extends RuntimeException
{
    public MessageException(String message)
    {
        super(message);
    }
}
