/*
 * Slot record carrying one integer value; the setter writes it straight to the field with no
 * bounds check.
 */
package app.hw.registers;

public final class Level2 extends BaseSlot {

    public Level2(BaseRecord2 context) {
        super(context);
    }

    private int value;

    public final int getValue() {
        return value;
    }

    public final void setValue(int value2) {
        value = value2;
    }
}
