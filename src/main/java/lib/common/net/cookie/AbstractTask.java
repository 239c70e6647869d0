package lib.common.net.cookie;

import app.array.Disposable2;

public abstract class AbstractTask implements Disposable2 {
   public abstract void getContext();

   public abstract HeaderCollection getHeaders();

   protected AbstractTask() {
   }

   /**
    * Disposal only calls getContext, so any cleanup lives in the subclass's implementation.
    */
   @Override
   public void dispose() {
      this.getContext();
   }
}
