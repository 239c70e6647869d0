package app.imaging.lib.core.internal.impl.errors.io;

/**
 * Thrown when an array cannot be written to or read from its page.
 */
public class IoFailureException extends RuntimeException
{
	public IoFailureException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
