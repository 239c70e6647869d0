package lib.common.geometry;

import java.util.Iterator;
import app.collections2.ObjectList2;
import app.collections2.TypedIterator;
import app.arrays.dynamic.DynamicArray;
import app.mapping.GenericList;

/**
 * Adapter that forwards every ObjectList2 call to the wrapped GenericList and keeps no state of
 * its own.
 */
public class Canvas2 implements ObjectList2
{
    protected final GenericList delegate;

    public Canvas2(GenericList target)
    {
        this.delegate = target;
    }

    @Override
    public Object get(int index)
    {
        return delegate.get7(index);
    }

    @Override
    public void copyTo(DynamicArray array, int index)
    {
        delegate.copyTo(array, index);
    }

    @Override
    public Object getSelf()
    {
        // Returns the delegate's sync root, not this wrapper, so callers lock the same object as
        // users of the list itself.
        return delegate.getSyncRoot();
    }

    // Appends the item and returns the new element count.
    @Override
    public int indexOf(Object item)
    {

        delegate.add(item);
        return delegate.size();
    }

    @Override
    public void removeAt(int index)
    {
        delegate.removeAt(index);
    }

    @Override
    public TypedIterator typedIterator()
    {
        return delegate.typedIterator();
    }

    @Override
    public Iterator iterator()
    {
        // Plain and typed iteration share one iterator source, so both see the same elements in
        // the same order.
        return this.typedIterator();
    }

    public void insertAt(int index, Object value)
    {
        delegate.insertAt(index, value);
    }

    @Override
    public int size()
    {
        return delegate.size();
    }
}
