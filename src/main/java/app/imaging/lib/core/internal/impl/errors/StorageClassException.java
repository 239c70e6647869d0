package app.imaging.lib.core.internal.impl.errors;

/**
 * Thrown when no array saver fits an element class.
 */
public class StorageClassException extends RuntimeException
{
	public StorageClassException(String message)
	{
		super(message);
	}
}
