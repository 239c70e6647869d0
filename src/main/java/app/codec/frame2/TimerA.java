/*
 * Direct BaseNode2 subtype holding a tick count, unlike TimerB, which derives from LayoutBase; the
 * no-argument constructor passes 37 upward.
 */
package app.codec.frame2;

public final class TimerA
        extends BaseNode2 {

    private int ticks;

    public TimerA() {
        super(37);
    }

    public TimerA(BaseNode2 n) {
        super(n);
    }

    public final int getTicks() {
        return ticks;
    }

    public final void setTicks(final int v) {
        ticks = v;
    }

    /**
     * Forwards to setTicks, so setValue(5) makes getTicks return 5.
     */
    public final void setValue(int value) {
        setTicks(value);
    }
}
