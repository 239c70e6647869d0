package app.collect;

import app.array.ValueSource;

public abstract class ItemSet<T> extends ValueSource<T> implements Cloneable
{ 
    /**
     * A copy of this value, field by field as a value is copied on assignment; a value that
     * holds what must not be shared makes its own copy.
     */
    @Override
    public Object cloneValue()
    {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /*
     * The copy under the other names subclasses override; unless overridden each gives the
     * shallow copy of cloneValue.
     */

    public Object getValue3()
    {
        return cloneValue();
    }

    public Object copyValue()
    {
        return cloneValue();
    }

    public Object deepClone()
    {
        return cloneValue();
    }

    public Object cloneItem()
    {
        return cloneValue();
    }

    public Object duplicate()
    {
        return cloneValue();
    }

    public Object elementRegistry()
    {
        return cloneValue();
    }
}
