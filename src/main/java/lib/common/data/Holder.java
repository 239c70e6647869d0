package lib.common.data;

/**
 * Wraps one Descriptor, which is null until setHolder runs.
 */
public final class Holder extends Value {
    private Descriptor holder;

    public final Descriptor getHolder() {
        return this.holder;
    }

    public final void setHolder(Descriptor holder) {
        this.holder = holder;
    }
}
