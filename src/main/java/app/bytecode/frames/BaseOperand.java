/*
 * Abstract base that keeps the stream passed at construction for subclasses to use.
 */
package app.bytecode.frames;

import app.io.streams.AsyncStream;

public abstract class BaseOperand {
   protected final AsyncStream owner;

   public BaseOperand(AsyncStream owner) {
      this.owner = owner;
   }
}
