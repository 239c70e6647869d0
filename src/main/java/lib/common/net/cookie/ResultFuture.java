/*
 * Implements a one-shot awaitable result whose completion state lives in an atomic flags word: the
 * sign bit marks that the state has been observed, and the low 31 bits count completions.
 * setResult records the first non-empty result, signals a lazily created ManualResetEvent if one
 * exists and applies the queued node. getContext creates that event on demand and shares it with
 * every caller, while isCompleted reads the count.
 */
package lib.common.net.cookie;

import app.array.Awaiter;
import app.array.Identity;
import app.array.Node2;
import app.array.NullArgumentException;
import app.array.ObjectDisposedException;
import app.array.Singleton;
import app.array.SystemException;
import app.threading.ManualResetEvent;
import app.threading.ResettableEvent;
import app.threading.WaitHandleBase;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class ResultFuture implements Awaiter {
   private Node2 queue;
   private Object value;
   private Object result;
   private AtomicInteger flags = new AtomicInteger();
   private Object sentinel = Singleton.Instance;
   private AtomicReference<ManualResetEvent> waiter = new AtomicReference<>();
   private boolean blocking;

   /**
    * Races to install a new event with compareAndSet; the loser closes its own event and returns
    * the winner's through slot. If completion happened before the install, the event is set at
    * once so a late waiter does not block.
    */
   private boolean tryInstall(ManualResetEvent[] slot) {
      ManualResetEvent event = new ManualResetEvent(false);
      slot[0] = event;

      try {
         if (this.waiter.compareAndSet(null, event)) {
            // the low 31 bits of the flags count completions
            if ((this.flags.get() & Integer.MAX_VALUE) != 0) {
               event.set();
            }

            return true;
         }

         event.close();
         event = this.waiter.get();
         slot[0] = event;
         return false;
      } catch (SystemException e) {
         // Clearing waiter lets a later getContext try again instead of finding a half-built
         // event.
         this.waiter.set(null);
         if (event != null) {
            event.close();
         }

         throw new SystemException(e);
      }
   }

   @Override
   public WaitHandleBase getContext() {
      this.blocking = true;
      if (this.flags.get() == 0) {
         this.flags.compareAndSet(0, Integer.MIN_VALUE);
      }

      ManualResetEvent event;
      ManualResetEvent[] slot;
      for(event = this.waiter.get(); event == null; event = slot[0]) {
         slot = new ManualResetEvent[1];
         this.tryInstall(slot);
      }

      return event;
   }

   @Override
   public Object getResult() {
      return this.result;
   }

   protected final void setResult(Object newResult) {
      Identity identity = Identity.Instance;
      if (newResult != null) {
         Singleton empty = Singleton.Instance;
         if (!newResult.equals(empty)) {
            // only the first completion signals the waiter and the queue
            if ((this.flags.get() & Integer.MAX_VALUE) == 0 && (this.flags.incrementAndGet() & Integer.MAX_VALUE) == 1) {
               if (this.sentinel.equals(empty)) {
                  this.sentinel = newResult;
               }

               ResettableEvent event = this.waiter.get();
               if (event != null) {
                  try {
                     event.set();
                  } catch (ObjectDisposedException e) {
                  }
               }

               Node2 node = this.queue;
               if (node != null) {
                  node.apply(this);
               }
            }

            return;
         }
      }

      throw new NullArgumentException("result");
   }

   protected final Object getValue() {
      return this.value;
   }

   @Override
   public boolean isCompleted() {
      int current = this.flags.get();
      if (current == 0) {
         this.flags.compareAndSet(0, Integer.MIN_VALUE);
         return (this.flags.get() & Integer.MAX_VALUE) != 0;
      } else {
         return (current & Integer.MAX_VALUE) != 0;
      }
   }
}
