/*
 * Holds one int, zero until setValue is called.
 */
package lib.common.model;

/** Holds an integer value. */
public class ValueCounter extends BaseValue {

    private int value;

    public ValueCounter() {
        super();
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int v) {
        value = v;
    }
}
