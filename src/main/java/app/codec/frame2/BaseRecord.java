/*
 * Abstract record base that forwards either a command number or a parent node to BaseNode2.
 */
package app.codec.frame2;

public abstract class BaseRecord extends BaseNode2 {
    protected BaseRecord(int command) {
        super(command);
    }

    protected BaseRecord(BaseNode2 parent) {
        super(parent);
    }
}
