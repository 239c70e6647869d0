/*
 * Slot record holding a start angle, a sweep angle and a mask rectangle. Each setter checks its
 * own range and throws ArgumentOutOfRangeException before storing anything, so a refused value
 * leaves the old one in place. The mask keeps one instance for the record's lifetime.
 */
package app.hw.registers;

import lib.common.geometry.FloatRectangle;
import app.exceptions.ArgumentOutOfRangeException;

public final class Rotation extends BaseSlot {

    public Rotation(BaseRecord2 context) {
        super(context);
    }

    private float angle;

    private float sweepAngle;

    private FloatRectangle mask = new FloatRectangle();

    public final float getAngle() {
        return angle;
    }

    public final void setAngle(float value) {
        // The start angle range is half-open: 0 is accepted but 360 is refused, so a full turn
        // must be stored as 0. NaN also passes this test.
        if (value < 0.0F || value >= 360.0F) {
            throw new ArgumentOutOfRangeException("value");
        }

        this.angle = value;
    }

    public final float getSweepAngle() {
        return this.sweepAngle;
    }

    /**
     * The sweep accepts both ends, -360 through 360 inclusive. It is kept apart from the record
     * offset that BaseRecord2 holds.
     */
    public final void setSweepAngle(float value) {
        if (value < -360.0F || value > 360.0F) {
            throw new ArgumentOutOfRangeException("value");
        }

        this.sweepAngle = value;
    }

    public final FloatRectangle getMask() {
        return this.mask;
    }

    public final void applyTo(FloatRectangle rect) {
        // The given rectangle is copied into the stored mask rather than replacing it; getMask
        // returns that same instance, so earlier holders see the update.
        rect.copyTo(this.mask);
    }
}
