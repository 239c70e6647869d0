package xmp.model;

/**
 * A range list that also carries one float value.
 */
public class XmpFloatValue extends XmpRangeList {
    private float value;
    public final void setValue(float value){ this.value = value; }
    public final float getValue(){ return value; }
}
