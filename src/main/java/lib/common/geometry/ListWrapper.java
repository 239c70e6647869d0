package lib.common.geometry;

import java.util.Iterator;
import java.util.List;

/**
 * A list of records that forwards to the list it was given.
 */
public class ListWrapper<T> {
    private final List<T> items;

    public ListWrapper(final List<T> items) {
        this.items = items;
    }

    public final int size() {
        return this.items.size();
    }

    public final T get(final int index) {
        return this.items.get(index);
    }

    public final void add(final T item) {
        this.items.add(item);
    }

    public final Iterator<T> nodeIterator() {
        return this.items.iterator();
    }
}
