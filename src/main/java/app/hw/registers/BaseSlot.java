/*
 * Abstract base for slot records; its constructor only hands the given context on to BaseRecord2.
 */
package app.hw.registers;

public abstract class BaseSlot extends BaseRecord2 {

    protected BaseSlot(BaseRecord2 context) {
        super(context);
    }
}
