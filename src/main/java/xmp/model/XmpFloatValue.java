package xmp.model;

/**
 * A range list that also carries one float value.
 */
public class XmpFloatValue extends XmpRangeList {
    private float value;
    public final void setValue(float value){ this.value = value; }
    public final float getValue(){ return value; }
    /** Length of the block the value was read from. */
    private int count;
    public final void setCount(int count){ this.count = count; }
}
