package app.threading;

/**
 * A wait handle that explicitly requires a manual reset after
 * being signaled.
 */
public final class ManualResetEvent extends ResettableEvent {

    /**
     * Mode 1 keeps the event signaled until reset() is called.
     */
    public ManualResetEvent (boolean signaled) {
        //1: manual reset mode
        super(signaled, 1);
    }

}
