package app.svg.value;

import lib.engine.core.internal.drawing.svg.css.BaseLayer;
import app.css.value.FloatLength;

public abstract class ValueBase {
    private BaseLayer value;

    protected ValueBase(BaseLayer value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value.describe();
    }

    /**
     * Throws ClassCastException when the layer is not a FloatLength.
     */
    final FloatLength getStyleNode() {
        return (FloatLength) this.value;
    }
}
