package app.color.stream;

import app.exceptions.ManagedException;

/**
 * Base of this package's exceptions. Every constructor passes its arguments unchanged to
 * ManagedException.
 */
public class ColorException extends ManagedException
{

	/**
	 * Constructs a {@code ColorException} with no detail message.
	 */
	public ColorException()
	{
		super();
	}

	/**
	 * Constructs a {@code ColorException} with the specified detail message.
	 * 
	 * @param s
	 *            The detail message
	 */
	public ColorException(String s)
	{
		super(s);
	}

	/**
	 * Constructs a {@code ColorException} with the specified detail message and
	 * cause.
	 * 
	 * @param message
	 *            The detail message
	 * 
	 * @param cause
	 *            The cause
	 */
	public ColorException(String message, Throwable cause)
	{
		super(message, cause);
	}

}
