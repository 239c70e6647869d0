package app.async.deferred;

import app.array.Awaiter;
import app.array.Node2;
import app.net.task.AbstractTask;
import app.threading.ManualResetEvent;
import app.threading.ResettableEvent;
import app.threading.WaitHandleBase;

/**
 * deferred task awaiter
 */
public class DeferredAwaiter implements Awaiter {
    /**
     * {@link #isCompleted()} backup field
     */
    private boolean completed;
    /**
     * node which is applied to this awaiter on completing
     */
    private Node2 endpoint;
    /**
     * event created on demand to wait for completion
     */
    private ManualResetEvent event;
    /**
     * value taken from the parent task and returned by {@link #getResult()}
     */
    private Object payload;
    /**
     * callback object taken from the parent task
     */
    private Object callback;

    /**
     * Ctor
     *
     * @param parent task supplying endpoint, payload and callback
     */
    public DeferredAwaiter(final AbstractTask parent) {
        // The parent's endpoint, payload and callback are read once here; these fields are never
        // reassigned afterwards.
        endpoint = parent.getEndpoint();
        payload = parent.getPayload();
        callback = parent.getCallback();
    }

    /**
     * marks the awaiter as completed, signals the event and notifies the endpoint
     */
    public void complete() {
        // The event is signalled inside the monitor so it cannot be created in between. The
        // endpoint runs outside the monitor so its code never holds this lock. Calling complete
        // again notifies the endpoint again.
        final ResettableEvent evt;
        /* update status flag and set signal in monitor */
        synchronized (this) {
            /* update status flag while process was locked */
            completed = true;
            /* signal the event if it was already created */
            if (null != (evt = event))
                /* wake up waiting threads */
                evt.set();
        }
        /* detect endpoint is not null */
        if (null != endpoint)
            /* notify the endpoint about completion */
            endpoint.apply(this);
    }

    /**
     * get awaiter event to wait on or get status
     *
     * @return wait handle
     */
    @Override
    public WaitHandleBase getContext() {
        /* synchronize access to the event object */
        synchronized (this) {
            /* the event is created with the completed flag, so a task that finished
             * before the event was requested is reported as already signalled */
            if (null == event)
                event = new ManualResetEvent(completed);
        }
        // Once created, the event is never replaced, so every call returns the same instance.
        return event;
    }

    /**
     * get the resulting value
     *
     * @return payload taken from the parent task
     */
    @Override
    public Object getResult() {
        // Returns the payload taken at construction, whether or not the awaiter has completed.
        return payload;
    }

    /**
     * get flag indicates state of execution
     *
     * @return true if execution process ends up; false otherwise
     */
    @Override
    public boolean isCompleted() {
        // Reads the flag without creating the event, unlike getContext.
        return completed;
    }
}
