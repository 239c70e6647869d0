package app.codec.exception;

/**
 * Not final, unlike most siblings; takes only a message.
 */
public class UnsupportedException extends ByteSource
{
	/**
	 * Creates the exception with a message.
	 */
	public UnsupportedException(String message)
	{
		super(message);
	}
}
