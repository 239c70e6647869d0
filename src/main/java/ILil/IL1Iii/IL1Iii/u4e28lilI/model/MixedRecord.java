package ILil.IL1Iii.IL1Iii.u4e28lilI.model;

/**
 * Adds a short tag, an int index and a short code to the inherited point; none are range-checked.
 */
public class MixedRecord extends RefHolder {
    private short tag;
    private int index;
    private short code;

    public final void setCode(final short value) {
        this.code = value;
    }

    public final short getTag() {
        return this.tag;
    }

    public final int getIndex() { return this.index; }
    public final void setIndex(final int value) {
        this.index = value;
    }

    public final short getCode() {
        return this.code;
    }

    public final void setTag(final short value) {
        this.tag = value;
    }
}
