package app.threading;

/**
 * An Auto-reset {@link WaitHandleBase} implementation. Automatically
 * returns to an unsignaled state upon signaling.
 */
public final class AutoResetEvent extends ResettableEvent {

    /**
     * Mode 0 clears the signal after a waiter returns from waitOne.
     */
    public AutoResetEvent (boolean signaled) {
        //0: auto reset mode
        super(signaled, 0);
    }

}
