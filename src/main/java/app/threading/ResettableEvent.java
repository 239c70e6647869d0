package app.threading;

/**
 * A thread synchronization object that notifies one or more waiting threads that
 * an event has occurred.
 */
public class ResettableEvent extends WaitHandleBase {

    protected ResettableEvent (boolean initialState, int mode) {
        super();

        this.signaled = initialState;
        resetMode = mode;
    }

    /**
     * Wakes all threads waiting on lockObject and counts down the latch, which only an auto reset
     * replaces.
     */
    public boolean set() {
        synchronized (lockObject) {
            signaled = true;
            lockObject.notifyAll();
            getLatch().countDown();
            return true;
        }
    }

    public boolean reset() {
        synchronized (lockObject) {
            signaled = false;
            return true;
        }
    }

}
