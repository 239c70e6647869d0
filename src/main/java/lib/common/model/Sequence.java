package lib.common.model;

/**
 * Holds one int number, stored as given with no range check.
 */
public class Sequence extends BaseValue
{
    private int number;

    /**
     * Returns the number
     * @return number 
     */
    public final int getNumber()
    {
        return number;
    }

    public final void setNumber(int number )
    {
        this.number = number;
    }
}
