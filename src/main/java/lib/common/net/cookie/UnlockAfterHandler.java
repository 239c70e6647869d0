/*
 * Forwards a write operation to another handler and releases a shared ReentrantLock once that
 * handler reports it handled the operation.
 */
package lib.common.net.cookie;

import java.util.concurrent.locks.ReentrantLock;

final class UnlockAfterHandler extends WriteHandler {
   private WriteHandler delegate;
   private ReentrantLock lock;

   UnlockAfterHandler(WriteHandler delegate, ReentrantLock lock) {
      this.delegate = delegate;
      this.lock = lock;
   }

   @Override
   public final boolean handle(CompletableCall operation) {
      boolean handled = this.delegate.handle(operation);
      // An unhandled operation leaves the lock held.
      if (handled) {
         this.lock.unlock();
      }

      return handled;
   }
}
