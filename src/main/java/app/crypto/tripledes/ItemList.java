/*
 * Exposes a GenericList of ExtensionNames elements as an indexed, iterable collection, giving
 * positional access, search, bulk copy and a resettable LengthFormatter iterator, which iterator()
 * also returns.
 */
package app.crypto.tripledes;

import app.mapping.GenericList;

import app.array.SystemArray;
import app.collections.GrowableList;
import app.collections.IndexedCollection;
import app.collections.ResettableIterable;
import java.util.Iterator;

public final class ItemList implements IndexedCollection, ResettableIterable {
    private boolean closed;
    private GenericList items = new GenericList();

    public final Object toArray() {
        return this.items.toArray();
    }

    @Override
    public final LengthFormatter resettableIterator() {
        return new LengthFormatter(this);
    }

    public final int indexOf(ExtensionNames element) {
        // While closed, no search is made and 0 is reported.
        if (this.closed) {
            return 0;
        }
        return this.items.indexOf(element);
    }

    @Override
    public final Iterator iterator() {
        return resettableIterator();
    }

    @Override
    public final void copyTo(SystemArray arraySet, int index) {
        // Copies all size() elements into arraySet, starting at position index.
        SystemArray.copy(SystemArray.wrap(this.items.toArray()), 0, arraySet, index, this.items.size());
    }

    @Override
    public final int size() {
        return this.items.size();
    }

    public final ExtensionNames elementAt(int index) {
        // The cast means an element of another type fails with ClassCastException.
        return (ExtensionNames) this.items.itemAt(index);
    }
}
