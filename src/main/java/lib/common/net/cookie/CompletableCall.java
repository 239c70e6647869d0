/*
 * Tracks one asynchronous operation: a completed flag guarded by lock, an optional failure, a
 * cancelled flag, a lazily created ManualResetEvent for blocking waiters, and a completion handler
 * run at most once per cycle. execute builds an instance and hands it to a WriteHandler. It
 * completes or fails that instance itself when the handler finishes at once or throws. finish and
 * fail mark completion and signal any existing event under the same lock, and reset clears that
 * state so the instance can be reused.
 */
package lib.common.net.cookie;

import app.array.Awaiter;
import app.array.Node2;
import app.array.SystemException;
import app.threading.ManualResetEvent;
import app.threading.WaitHandleBase;
import java.util.concurrent.locks.ReentrantLock;

class CompletableCall implements Awaiter
{
    private Object result;
    private boolean completed;
    private boolean cancelled;
    private Object lock = new Object();
    private SystemException failure;
    private ManualResetEvent waiter;
    /**
     * Guards the callback so that complete, fail and notifyIfNeeded together invoke it once until
     * reset clears the flag.
     */
    private boolean notified;
    private AbstractCompletionHandler callback;
    
    protected CompletableCall(final Node2 node, final Object result) {
        this.result = result;
        // This constructor routes completion to a ListenerBridge built for the given node.
        this.callback = new ListenerBridge(this, node);
    }
    
    private CompletableCall(final AbstractCompletionHandler callback) {
        this.callback = callback;
    }
    
    /**
     * A false return from handle means the work finished synchronously, so the call completes with
     * the cancelled flag set to true. A thrown SystemException goes through fail with the same
     * flag.
     */
    public static void execute(final WriteHandler writeHandler, final AbstractCompletionHandler abstractCompletionHandler) {
        final CompletableCall completableCall = new CompletableCall(abstractCompletionHandler);
        try {
            if (!writeHandler.handle(completableCall)) {
                completableCall.complete(true);
            }
        }
        catch (SystemException failure) {
            completableCall.fail(true, failure);
        }
    }
    
    public static void executeLocked(final ReentrantLock reentrantLock, final WriteHandler writeHandler, final AbstractCompletionHandler abstractCompletionHandler) {
        // Wraps both the write handler and the completion callback with the same lock, then
        // delegates to execute.
        execute(new UnlockAfterHandler(writeHandler, reentrantLock), new LockedHandler(reentrantLock, abstractCompletionHandler));
    }
    
    private void notifyCallback() {
        if (notified) {
            return;
        }
        notified = true;
        // A null callback still leaves the call marked as notified.
        if (callback == null) {
            return;
        }
        callback.handle(this);
    }
    
    /**
     * Returns the call to the pending state. failure and notified are cleared outside lock, while
     * completed and the event change together inside it.
     */
    protected final void reset() {
        notified = false;
        failure = null;
        synchronized (lock) {
            completed = false;
            if (waiter != null) {
                waiter.reset();
            }
        }
    }
    
    @Override
    public WaitHandleBase getContext() {
        // Because the event is created under lock from the current completed value, one made after
        // finish or fail starts signalled, and one made before is set by them, so no waiter misses
        // completion.
        synchronized (lock) {
            if (waiter == null) {
                waiter = new ManualResetEvent(completed);
            }
        }
        return waiter;
    }
    
    @Override
    public Object getResult() {
        return result;
    }
    
    final boolean waitFor(final int timeout, final boolean exitContext) {
        // Returns true at once when already completed; otherwise it waits on the lazily created
        // event for timeout and returns that wait's outcome.
        return this.isCompleted() || this.getContext().waitOne(timeout, false);
    }
    
    protected final void notifyIfNeeded() {
        if (!notified && callback != null) {
            notified = true;
            callback.handle(this);
        }
    }
    
    /**
     * finish alone does not run the callback; complete adds that step, so code that calls finish
     * directly must later call notifyIfNeeded.
     */
    final void complete(final boolean cancelled) {
        this.finish(cancelled);
        this.notifyCallback();
    }
    
    final boolean hasFailure() {
        return failure != null;
    }
    
    final SystemException getFailure() {
        return failure;
    }
    
    final void cancelWaiter() {
        // Blocks on the event until the call completes, and returns immediately if it already has.
        if (this.isCompleted()) {
            return;
        }
        this.getContext().await();
    }
    
    @Override
    public boolean isCompleted() {
        synchronized (lock) {
            return completed;
        }
    }
    
    final void fail(final boolean cancelled, final SystemException failure) {
        // The cancelled flag and failure are stored before completion is marked and the event is
        // set, and the callback runs last.
        this.cancelled = cancelled;
        this.failure = failure;
        synchronized (lock) {
            completed = true;
            if (waiter != null) {
                waiter.set();
            }
        }
        this.notifyCallback();
    }
    
    protected final void finish(final boolean cancelled) {
        this.cancelled = cancelled;
        // Clears any failure left from an earlier cycle, so a successful completion never reports
        // a stale failure.
        failure = null;
        synchronized (lock) {
            completed = true;
            if (waiter != null) {
                waiter.set();
            }
        }
    }
    
    public boolean isCancelled() {
        return cancelled;
    }
}
