/*
 * Exception type that carries either the fixed text "Ambiguous match found." or a message supplied
 * by the caller.
 */
package app.reflect.lookup;

import app.array.BaseSystemException;

public class AmbiguousMatchException extends BaseSystemException {
    public AmbiguousMatchException() {
        super("Ambiguous match found.");
    }

    public AmbiguousMatchException(String message) {
        super(message);
    }
}
