/*
 * Abstract node base that forwards either a command number or a parent to BaseNode2.
 */
package app.codec.frame2;

public abstract class TypedRecord extends BaseNode2 {
    protected TypedRecord(int command) {
        super(command);
    }

    protected TypedRecord(BaseNode2 parent) {
        super(parent);
    }
}
