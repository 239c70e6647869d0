package lib.common.data;

/**
 * state is null until setState runs. Every subclass shares this one field.
 */
public abstract class Element3 extends Record {
    private Signature state;

    public final void setState(Signature state) {
        this.state = state;
    }

    public final Signature getState() {
        return this.state;
    }

    // The same signature under the names the record codecs use.

    public final void setPrefix(Signature state) {
        this.state = state;
    }

    public final Signature getPrefix() {
        return this.state;
    }
}
