package ILil.IL1Iii.IL1Iii.u4e28lilI.data;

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
