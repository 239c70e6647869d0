/*
 * Slot record holding a scale, a step, a non-negative limit and a source rectangle. Scale and step
 * are stored without checks. The source keeps one instance for the record's lifetime: applyTo
 * writes into it and getSource hands out that same instance.
 */
package app.hw.registers;

import lib.common.geometry.FloatRectangle;
import app.exceptions.ArgumentOutOfRangeException;

public final class Gauge extends BaseSlot {

    public Gauge(BaseRecord2 context) {
        super(context);
    }

    private float scale;

    private int step;

    private float limit;

    private FloatRectangle source = new FloatRectangle();

    public final float getScale() {
        return scale;
    }

    public final void setScale(float value) {
        this.scale = value;
    }

    public final int getStep() {
        return step;
    }

    public final void setStep(int value) {
        this.step = value;
    }

    public final float getLimit() {
        return limit;
    }

    public final void setLimit(float value) {
        // Zero is allowed and only negatives are refused. A NaN value passes, because any
        // comparison with NaN is false.
        if (value < 0.0F) {
            throw new ArgumentOutOfRangeException("value");
        }

        this.limit = value;
    }

    public final FloatRectangle getSource() {
        return this.source;
    }

    public final void applyTo(FloatRectangle rect) {
        // The given rectangle is copied into the stored source rather than replacing it, so a
        // reference earlier returned by getSource sees the new values.
        rect.copyTo(this.source);
    }
}
