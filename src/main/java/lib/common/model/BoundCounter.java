package lib.common.model;

public class BoundCounter extends BaseValue {
        private Tally2 source;
        private int fallback;

    /**
     * Ignored while a source is bound.
     */
    public final void setFallback(int fallback) {
        this.fallback = fallback;
    }

    /**
     * Later changes to the bound Tally2 show up in getValue.
     */
    public BoundCounter( Tally2 source) {
        this.source = source;
    }

    /**
     * Unbound, so getValue returns the fallback, zero until setFallback is called.
     */
    public BoundCounter() {
    }

    // Reads through to the bound source when there is one, else uses the fallback.
    public final int getValue() {
        Tally2 source = this.source;
        if (source != null) {
            return source.getValue();
        } else {
            return this.fallback;
        }
    }
}
