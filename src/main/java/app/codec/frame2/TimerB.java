/*
 * Layout node holding a tick count; the no-argument constructor passes 25 upward, and setValue
 * forwards to setTicks.
 */
package app.codec.frame2;

public final class TimerB
        extends LayoutBase {

    private int ticks;

    public TimerB() {
        super(25);
    }

    public TimerB(BaseNode2 n) {
        super(n);
    }

    public final int getTicks() {
        return ticks;
    }

    public final void setTicks(final int v) {
        ticks = v;
    }

    public final void setValue(int value) {
        setTicks(value);
    }
}
