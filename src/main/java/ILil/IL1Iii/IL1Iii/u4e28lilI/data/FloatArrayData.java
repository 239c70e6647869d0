package ILil.IL1Iii.IL1Iii.u4e28lilI.data;

/**
 * Keeps the array reference as given; the setter does not copy it.
 */
public final class FloatArrayData extends Value{
    public float[] getValues() {
        return values;
    }
    public void setValues(float[] values) {
        this.values = values;
    }
    private float[] values;
}
