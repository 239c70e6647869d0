/*
 * Abstract base for plain records; its constructor only hands the given context on to BaseRecord2.
 */
package app.hw.registers;

public abstract class BaseRecord extends BaseRecord2 {

    protected BaseRecord(BaseRecord2 context) {
        super(context);
    }
}
