/*
 * Wraps a completion handler so it runs under a shared ReentrantLock, taking or releasing the lock
 * according to the operation's failure and cancellation state.
 */
package lib.common.net.cookie;

import java.util.concurrent.locks.ReentrantLock;

final class LockedHandler extends AbstractCompletionHandler {
   private ReentrantLock lock;
   private AbstractCompletionHandler delegate;

   LockedHandler(ReentrantLock lock, AbstractCompletionHandler delegate) {
      this.lock = lock;
      this.delegate = delegate;
   }

   @Override
   public final void handle(CompletableCall operation) {
      if (operation.hasFailure()) {
         if (operation.isCancelled()) {
            this.lock.unlock();
         }

         this.delegate.handle(operation);
      } else {
         try {
            // A cancelled operation skips lock() yet still reaches unlock(), which ReentrantLock
            // accepts only if this thread already holds it.
            if (!operation.isCancelled()) {
               this.lock.lock();
            }

            this.delegate.handle(operation);
         } finally {
            this.lock.unlock();
         }

      }
   }
}
