package lib.common.model;

/**
 * Base of the records that carry one int value; the value defaults to 0 and is stored as given.
 */
public class ValueRecord extends BaseValue
{
    private int value;

    public final int getValue()
    {
        return value;
    }

    public final void setValue(int value )
    {
        this.value = value;
    }
}
