package core.reflect.errors;

import app.exceptions.ApplicationException;

/**
* <p>
 * The exception thrown when an attempt is made to invoke an invalid target.
 */

public class InvalidTargetException extends ApplicationException {
    /**
     * The no-argument form passes a fixed default message to the base.
     */
    public InvalidTargetException() {
        super("attempt to invoke an invalid target");
    }

    public InvalidTargetException(String message) {
        super(message);
    }
}
