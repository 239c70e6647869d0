package core.reflect.errors;

import app.exceptions.ApplicationException;

/**
* <p>
 * The exception that is thrown when invoking a method with an incorrect       
 * number of parameters.
 */

public class ParameterCountException extends ApplicationException {
    /**
     * The default message covers any mismatch; callers wanting the expected and actual counts must
     * pass their own message.
     */
    public ParameterCountException() {
        super("Number of parameters specified does not match the expected number.");
    }

    /**
	 * Initializes a new instance of the 
	 * <see cref="ParameterCountException"/>
	 * class with the specified message.
	 * 
	 */
    public ParameterCountException(String message) {
        super(message);
    }
}
