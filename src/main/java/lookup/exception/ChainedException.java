/*
 * Subclass of ManagedException with no state of its own; each constructor passes its message,
 * cause, or both straight to the superclass.
 */
package lookup.exception;

import app.exceptions.ManagedException;

public class ChainedException extends ManagedException {
    public ChainedException(){
        super();
    }

    public ChainedException(String query){
        super(query);
    }
    public ChainedException(String query, Throwable source){
        super(query, source);
    }
    public ChainedException(Throwable source){
        super(source);
    }
}
