package app.codec.exception;

import app.exceptions.ManagedException;

/**
 * Reports truncated input and derives directly from ManagedException.
 */
public final class TruncatedException extends ManagedException
{
	/**
	 * Creates the truncated exception with the exception information.
	 */
	public TruncatedException(String message)
	{
		super(message);
	}
}
