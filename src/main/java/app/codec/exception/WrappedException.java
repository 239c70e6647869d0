package app.codec.exception;

/**
 * Its only constructor requires a cause, and the class is not final.
 */
public class WrappedException extends BaseFormatException
{
	/**
	 * Creates the exception with a message and a cause.
	 */
	public WrappedException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
