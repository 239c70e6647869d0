package lib.common.net.cookie;

import app.array.Disposable2;

public abstract class AbstractTask implements Disposable2 {
   public abstract void close();

   public abstract HeaderCollection getHeaders();

   protected AbstractTask() {
   }

   /**
    * Disposal only calls close, so any cleanup lives in the subclass's implementation.
    */
   @Override
   public void dispose() {
      this.close();
   }
}
