package app.codec.exception;

/**
 * Stream limit failure in the ByteSource family; takes only a message.
 */
public final class StreamLimitException extends ByteSource
{
	/**
	 * Creates the stream limit exception.
	 */
	public StreamLimitException(String message)
	{
		super(message);
	}
}
