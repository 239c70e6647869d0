package app.codec.exception;

import app.exceptions.ManagedException;

/**
 * Base class of several exceptions in this package.
 */
public class BaseFormatException extends ManagedException
{
	/**
	 * Shared base of StreamException, FormatException and WrappedException.
	 */
	public BaseFormatException(String message)
	{
		super(message);
	}

	public BaseFormatException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
