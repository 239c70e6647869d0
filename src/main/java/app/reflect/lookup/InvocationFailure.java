/*
 * Application exception raised when the target of a reflective invocation throws; it may carry the
 * thrown cause.
 */
package app.reflect.lookup;

import app.exceptions.ApplicationException;

public class InvocationFailure extends ApplicationException {
  public InvocationFailure() {
    super("Exception has been thrown by the target of an invocation.");
  }

  public InvocationFailure(Throwable superExpt) {
    super("Exception has been thrown by the target of an invocation.", superExpt);
  }
}
