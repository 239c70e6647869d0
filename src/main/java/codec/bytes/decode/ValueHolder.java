package codec.bytes.decode;

/**
 * Mutable holder for a comparable value
 *
 * @param <T> the generic comparable type
 */
public class ValueHolder<T extends Comparable<T>>
{
    private Comparable value;


    public ValueHolder()
    {
        // Empty constructor
    }


    public ValueHolder(Comparable value)
    {
        this.value = value;
    }


    /**
     * Getter for the held value
     *
     * @return the current value
     */
    @SuppressWarnings("unchecked")
    public T getValue()
    {
        return (T) this.value;
    }


    /**
     * Setter for the held value
     *
     * @param val new value to set
     */
    public void setValue(Comparable val)
    {
        this.value = val;
    }


    @Override
    public String toString()
    {
        // A value must be set first: after the no-argument constructor the value is null, and this
        // call throws NullPointerException.
        return this.value.toString();
    }

}
