package app.runtime.errors;

import app.array.SystemException2;

/**
 * Thrown when an external component has failed.
 */
public class ExternalComponentException extends SystemException2 {
    /**
     * Default Ctor
     */
    public ExternalComponentException() {
        // The default message comes with the generic failure code.
        super("External component has thrown an exception.");
        /* E_FAIL */
        setHResult(0x80004005);
    }

    /**
     * Ctor
     *
     * @param message The error message that explains the reason for the exception.
     */
    public ExternalComponentException(final String message) {
        // The HResult is E_FAIL whatever message is given.
        super(message);
        /* E_FAIL */
        setHResult(0x80004005);
    }
}
