/*
 * Iterates a WeakValueMap view's live values over a snapshot of its weak references, skipping
 * cleared ones.
 */
package lib.common.internal.memory;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * An iterator for the live values in a <code>WeakValueMap</code>.
 */
final class LiveValueIterator implements Iterator
{
    private WeakValueMap.LiveValues<?> view;
    private int index;
    private WeakReference[] references;
    private Object next;

    LiveValueIterator(WeakValueMap.LiveValues<?> view)
    {
        this.view = view;
        index = -1;
        // The snapshot is taken once, so later changes to the map are not seen.
        references = this.view.collection.toArray( new WeakReference[0] );
        next = null;
    }

    @Override
    public final boolean hasNext()
    {
        // Advances on each call, so two hasNext calls in a row skip a live value.
        while (++index < references.length)
        {
            next = references[index].get();

            if (next != null)
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public final Object next()
    {
        // Returns the value that hasNext cached, without advancing.
        return next;
    }

    @Override
    public final void remove()
    {
        throw new UnsupportedOperationException();
    }
}
