package lib.common.model;

public class NestedValue extends BaseValue
{
    private ValueRecord inner;
    private int fallback;

    /**
     * Returns the inner record's value, or the fallback when there is none
     * @return value 
     */
    public final int getValue()
    {
        if (inner != null)
        {
            return inner.getValue();
        }
        return fallback;
    }

    /**
     * Sets the value getValue returns while no inner record is present. It defaults to 0.
     */
    public final void setFallback(int length )
    {
        this.fallback = length;
    }
}
