package app.hw.registers;

/**
 * Holds one float that stays 0 until setValue is called.
 */
public final class FloatCell extends BaseNode {

    private float value;

    public FloatCell(BaseRecord2 parent) {
        super(parent);
    }

    public final float getValue() {
        return value;
    }

    public final void setValue(float value) {
        this.value = value;
    }

    // The page unit, held in the low byte of the flags.
    public final byte getAngle() {
        return getFlagsAsByte();
    }
}
