package imaging.internal.core.runtime.exceptions;

/** Thrown when a long-running operation is interrupted. */
public class OperationInterruptedException extends RuntimeException
{
    public OperationInterruptedException(String message)
    {
        super(message);
    }
}
