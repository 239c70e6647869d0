/*
 * Error raised when objects cannot be printed or parsed; the no-argument form uses a fixed
 * message.
 */
package app.host.tags;

import app.array.SystemException;

public class SerializationException extends SystemException {

	public SerializationException() {
		super("Serialization error.");
	}
	public SerializationException(SystemException e) {
		super("",e);
	}
	public SerializationException(String message) {
		super(message);
	}
	
}
