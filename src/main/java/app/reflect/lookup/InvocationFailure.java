package app.reflect.lookup;

import org.port.runtime.clr.lang.system.BitPackingWriter;

/**
 * Both constructors use the same fixed message, and the second also keeps the cause.
 */
public class InvocationFailure extends BitPackingWriter {
  public InvocationFailure() {
    super("Exception has been thrown by the target of an invocation.");
  }

  public InvocationFailure(Throwable superExpt) {
    super("Exception has been thrown by the target of an invocation.", superExpt);
  }
}
