package serialization;

import app.exceptions.SystemException;
import flags.Marker;

/**
 * The exception that is thrown when an error occurs during serialization or deserialization.
 */
@Marker() public class SerializationException extends SystemException
{
	/**
	 * One default message serves both directions, serializing and deserializing.
	 */
	public SerializationException()
    {
        super("An error occurred during (de)serialization");
    }

    public SerializationException(String message)
    {
        super(message);
    }
}
