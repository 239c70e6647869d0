package core.reflect.errors;

import app.exceptions.ApplicationException;

/**
* <p>
 * The exception that is thrown by methods invoked through reflection.
 */

public class TargetInvocationException extends ApplicationException {
    /**
	 * Initializes a new instance of the 
	 * <see cref="TargetInvocationException"/>
	 * class with the default message.
	 * 
	 */
    public TargetInvocationException() {
        // Uses the same default text as the cause-only constructor, so both read alike when no
        // message is supplied.
        super("Exception has been thrown by the target of an invocation.");
    }

    /**
	 * Initializes a new instance of the 
	 * <see cref="TargetInvocationException"/>
	 * class with an
	 * inner exception that is the root cause of the current exception and
	 * with a specified error message.
	 * 
	 */
    public TargetInvocationException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
	 * Initializes a new instance of the 
	 * <see cref="TargetInvocationException"/>
	 * class with an
	 * inner exception that is the root cause of the current exception.
	 * 
	 */
    public TargetInvocationException(Throwable cause) {
        // The cause is kept as the root failure, but the message stays the fixed default rather
        // than the cause's own text.
        super("Exception has been thrown by the target of an invocation.", cause);
    }
}
