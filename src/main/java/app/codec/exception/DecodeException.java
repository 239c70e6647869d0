package app.codec.exception;

/**
 * Decode failure in the ByteSource family; takes only a message.
 */
public final class DecodeException extends ByteSource
{
	/**
	 * Creates the decode exception.
	 */
	public DecodeException(String message)
	{
		super(message);
	}
}
