package ILil.IL1Iii.IL1Iii.u4e28lilI.model;

/**
 * Adds one int, default 0, to what Grid2 holds.
 */
public class AttributeRecord extends Grid2 {
    private int value;

    public final void setValue(final int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
