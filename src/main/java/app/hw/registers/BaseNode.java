/*
 * Abstract base for node records; its constructor only hands the given context on to BaseRecord2.
 */
package app.hw.registers;

public abstract class BaseNode extends BaseRecord2 {

    protected BaseNode(BaseRecord2 context) {
        super(context);
    }
}
