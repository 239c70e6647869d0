package app.number.value;

import app.array.SystemException;

/**
 * The exception that is thrown when an object of a document cannot be set up.
 */
public class RowInfo extends SystemException {

    public RowInfo(String message) {
        super(message);
    }

    public RowInfo(String message, Throwable innerException) {
        super(message, innerException);
    }
}
