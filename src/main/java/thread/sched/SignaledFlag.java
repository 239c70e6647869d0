package thread.sched;

public final class SignaledFlag extends SignalFlag {

    /**
     * With waiters at 0, the first await that sees the signal resets it.
     */
    public SignaledFlag(boolean value) {
        super(value, 0);
    }
}
