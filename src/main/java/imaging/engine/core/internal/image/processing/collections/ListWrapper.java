/*
 * Implements IndexedList by forwarding its operations to a GenericList built in the constructor,
 * whose sync root is kept as the marker. Several writes go through other overridable members
 * rather than straight to the delegate. add calls insertAt at the current size, setAt calls
 * setRaw, and remove calls removeAt. A subclass that overrides one of these therefore also changes
 * the operations built on it.
 */
package imaging.engine.core.internal.image.processing.collections;

import flags.Marker;
import app.mapping.Cursor2;
import app.mapping.GenericList;
import app.mapping.IndexedList;

import java.util.Iterator;

@Marker
public class ListWrapper<T> implements IndexedList<T> {

    private final Object lock = new Object();

    private Object marker;

    /**
     * Holds the only storage. Size, lookups and cursors all read from this list, so the wrapper
     * keeps no state of its own.
     */
    private IndexedList<T> delegate;

    public ListWrapper() {
        super();
        GenericList<T> list = new GenericList<T>();
        this.marker = list.getSyncRoot();
        this.delegate = list;
    }

    @Override
    public T get(int index) {
        return delegate.getItem(index);
    }

    @Override
    public void add(Object item) {
        // Appending means inserting at index size(). On an empty list that is index 0.
        insertAt(delegate.size(), item);
    }

    @Override
    public int indexOf(Object item) {
        return delegate.indexOfItem(item);
    }

    @Override
    public void removeAt(int index) {
        delegate.removeAt(index);
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    /**
     * Overwrite hook. setAt always goes through here, so a subclass overriding this also
     * changes setAt.
     */
    protected void setRaw(int index, Object item) {
        delegate.setAt(index, item);
    }

    @Override
    public Cursor2<T> cursor() {
        return delegate.cursor();
    }

    @Override
    public Cursor2<T> iterator() {
        // Iteration uses the same delegate cursor as cursor(), so for-each loops see the
        // delegate's order.
        return cursor();
    }

    @Override
    public void insertAt(int index, Object value) {
        delegate.insertAt(index, value);
    }

    @Override
    public void setAt(int index, Object value) {
        setRaw(index, value);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public void copyTo(Object[] target, int start_index) {
        delegate.copyTo(target, start_index);
    }

    @Override
    public boolean remove(Object value) {
        int index = indexOfItem(value);
        // A result of -1 means no match; the list is left unchanged and false is returned.
        if (index == -1)
            return false;
        // Goes through removeAt rather than the delegate directly, so subclass overrides of
        // removeAt also apply here.
        removeAt(index);
        return true;
    }
}
