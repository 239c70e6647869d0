package app.collect;

/**
 * Base of the value types: assignment copies, so each type supplies the copy it is assigned as.
 */
public abstract class ValueType<T>
{
    public abstract T copy();

    /**
     * The copy under the name some value types override; unless overridden it is copy.
     */
    public Object getValue3()
    {
        return copy();
    }
}
