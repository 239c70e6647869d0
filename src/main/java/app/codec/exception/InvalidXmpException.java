package app.codec.exception;

/**
 * Exception for invalid XMP structures.
 */
public final class InvalidXmpException extends ByteSource
{
	/**
	 * Creates the XMP exception.
	 */
	public InvalidXmpException()
	{
		// The no-argument form supplies a fixed default message.
		super("Invalid XMP structure");
	}

	/**
	 * Creates the XMP exception with a message.
	 */
	public InvalidXmpException(String message)
	{
		super(message);
	}

	/**
	 * Creates the XMP exception with a message and a cause.
	 */
	public InvalidXmpException(String message, Throwable cause)
	{
		// Keeps the underlying cause so it can be reported in a chain.
		super(message, cause);
	}
}
