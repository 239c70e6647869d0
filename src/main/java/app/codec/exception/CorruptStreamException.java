package app.codec.exception;

import app.exceptions.ManagedException;

/**
 * Reports a corrupt stream and derives directly from ManagedException.
 */
public final class CorruptStreamException extends ManagedException
{
	/**
	 * Creates the {@link CorruptStreamException} with the exception information.
	 */
	public CorruptStreamException(String message)
	{
		super(message);
	}
}
