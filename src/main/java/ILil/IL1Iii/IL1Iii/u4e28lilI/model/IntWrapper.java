package ILil.IL1Iii.IL1Iii.u4e28lilI.model;

/**
 * Wraps a single int; no bounds are enforced on set.
 */
public class IntWrapper extends BaseValue {
    private int value;

    public final int getValue() { return value; }

    public final void setValue(final int value) {
        this.value = value;
    }
}
