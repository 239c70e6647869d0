package app.collect;

/**
 * E is not used; value is a plain Object.
 */
public class Box<E>
{
    public Object value;
    
    public Box(final Object value)
    {
        this.value = value;
    }
    
    @Override
    public String toString()
    {
        // A null value makes toString return null rather than the text "null".
        if (this.value != null)
        {
            return this.value.toString();
        }
        return null;
    }
}
