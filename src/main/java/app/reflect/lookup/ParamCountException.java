/*
 * Exception for a mismatch in the number of arguments, with a default or caller-given message;
 * ConstructorMember.invoke throws it.
 */
package app.reflect.lookup;

import app.array.ApplicationException;

public class ParamCountException extends ApplicationException {
    public ParamCountException() {
        super("Number of parameters specified does not match the expected number.");
    }

    public ParamCountException(String message) {
        super(message);
    }
}
