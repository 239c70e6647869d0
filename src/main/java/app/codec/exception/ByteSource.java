package app.codec.exception;

import app.exceptions.ManagedException;

/**
 * Base class of several exceptions in this package.
 */
public class ByteSource extends ManagedException
{
	/**
	 * Shared base of DecodeException, StreamLimitException, InvalidXmpException and
	 * UnsupportedException.
	 */
	public ByteSource(String message)
	{
		super(message);
	}

	public ByteSource(String message, Throwable cause)
	{
		super(message, cause);
	}
}
