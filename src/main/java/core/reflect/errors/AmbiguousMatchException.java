package core.reflect.errors;

import app.exceptions.SystemException;

/**
 * Occurs when the binding to a member causes ambiguity at run time.
 */

public class AmbiguousMatchException extends SystemException {
    /**
	 * Initializes a new instance of the 
	 * <see cref="AmbiguousMatchException"/>
	 * class with the default message.
	 * 
	 */
    public AmbiguousMatchException() {
        // This default text is used when no more specific detail about the ambiguous binding is
        // given.
        super("Ambiguous match found.");
    }

    /**
	 * Initializes a new instance of the 
	 * <see cref="AmbiguousMatchException"/>
	 * class with the given
	 * message.
	 * 
	 */
    public AmbiguousMatchException(String message) {
        super(message);
    }
}
