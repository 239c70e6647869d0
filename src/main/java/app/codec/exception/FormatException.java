package app.codec.exception;

/**
 * General format failure in the BaseFormatException family, with an optional cause.
 */
public final class FormatException extends BaseFormatException
{
	/**
	 * Creates the exception with a message.
	 */
	public FormatException(String message)
	{
		super(message);
	}
	
	/**
	 * Creates the exception with a message and a cause.
	 */
	public FormatException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
