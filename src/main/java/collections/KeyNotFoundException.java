package collections;

import app.exceptions.SystemException;
import flags.Marker;

/**
 * The exception that is thrown when the key specified for accessing an element in a collection does not match any key in the collection.
 */
@Marker() public class KeyNotFoundException extends SystemException
{
	/**
	 * This is the only constructor, so the message is always this text and never names the key.
	 */
	public KeyNotFoundException()
    {
        super("The given key was not present in the dictionary.");
    }

}
