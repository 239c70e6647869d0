package app.codec.exception;

import app.exceptions.InsufficientMemoryException;

/**
 * Exception with position information.
 */
public final class PositionedException extends InsufficientMemoryException
{
	/**
	 * Offset where the failure occurred; set only by the constructor and never changed.
	 */
	private long position;

	/**
	 * Creates the exception with a message and a position.
	 */
	public PositionedException(String message, long position)
	{
		super(message);
		this.position = position;
	}

	/**
	 * Gets the exception position.
	 * 
	 * @return the position
	 */
	public final long getPosition()
	{
		return this.position;
	}
}
