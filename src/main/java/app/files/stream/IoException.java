package app.files.stream;

import app.array.SystemException2;

/**
 * Thrown by FileUtil.delete when an existing file cannot be removed; the no-argument form uses a
 * fixed generic message.
 */
public class IoException extends SystemException2 {
	
	/**
	 * Initializes a new instance with the message "I/O error occurred.".
	 */
	public IoException() {
		super("I/O error occurred.");
	}

	/**
	 * Initializes a new instance with the given message.
	 * @param message A description of the error.
	 */
	public IoException(String message) {
		super(message);
	}

	/**
	 * Initializes a new instance with the given message and a reference to the inner exception that is the cause of this exception.
	 * @param message A description of the error.
	 * @param innerException The exception that is the cause of the current exception.
	 */
	public IoException(String message, Throwable innerException) {
		super(message, innerException);
	}
}
