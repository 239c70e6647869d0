package app.codec.exception;

import app.exceptions.ManagedException;

/**
 * Reports malformed input and derives directly from ManagedException.
 */
public final class MalformedException extends ManagedException
{
	/**
	 * Creates the malformed exception with the exception information.
	 */
	public MalformedException(String message)
	{
		super(message);
	}
}
