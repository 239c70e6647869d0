package app.codec.exception;

/**
 * Stream failure in the BaseFormatException family, with an optional cause.
 */
public final class StreamException extends BaseFormatException
{
	/**
	 * Creates the exception with a message.
	 */
	public StreamException(String message)
	{
		super(message);
	}
	
	/**
	 * Creates the exception with a message and a cause.
	 */
	public StreamException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
