package io;

import app.exceptions.SystemException;
import flags.Marker;

/**
 * The exception that is thrown when an I/O error occurs.
 */
@Marker() public class IOException2 extends SystemException
{
	public IOException2()
    {
        super("I/O error occurred.");
    }

    public IOException2(String message)
    {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause.
     */
    public IOException2(String message, Throwable inner)
    {
        super(message, inner);
    }
}
