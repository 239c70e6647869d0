/*
 * Exposes a GrowableList of entries as an IndexedCollection of NodeBase, with size, a per-instance
 * lock object, iteration and copying into a SystemArray. Both iterator and resettableIterator
 * build a fresh ArrayIterator over the list, and copyTo walks that iterator to fill the target
 * array.
 */
package app.font.array;

import app.array.ArgumentException;
import app.array.SystemArray;
import app.collections.GrowableList;
import app.collections.IndexedCollection;
import app.collections.ResettableIterator;
import app.collect.ObjectUtil;
import xmp.core.node.NodeBase;

import java.util.Iterator;

public final class SubstitutionArray implements IndexedCollection<NodeBase>
{
    private GrowableList entries;
    private final Object lock;
    
    public SubstitutionArray() {
        this.entries = new GrowableList();
        this.lock = new Object();
    }
    
    @Override
    public final Object getLock() {
        return this.lock;
    }
    
    @Override
    public final ResettableIterator resettableIterator() {
        return new ArrayIterator(this.entries);
    }
    
    @Override
    public final Iterator iterator() {
        // Each call gives a new iterator that starts at the first entry, not one shared with
        // earlier callers.
        return this.resettableIterator();
    }
    
    /**
     * Accepts only a target whose array type is Object[] or NodeBase[]. Any other type
     * raises ArgumentException before anything is written.
     */
    @Override
    public final void copyTo(final SystemArray collection, final int start) {
        Class<?> arrayType = SystemArray.rawArray(collection).getClass();
        if (ObjectUtil.typeOf(arrayType) != ObjectUtil.typeOf(Object[].class) && ObjectUtil.typeOf(arrayType) != ObjectUtil.typeOf(NodeBase[].class)) {
            throw new ArgumentException("Array can be only Object[] or NodeBase[].");
        }
        // Writes one element per entry, in iteration order, starting at index start. An entry that
        // is not a NodeBase fails the cast.
        int i = start;
        final Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            // With start 3 and two entries, the entries land at indexes 3 and 4.
            collection.setChecked((NodeBase) iterator.next(), i);
            ++i;
        }
    }
    
    @Override
    public final int size() {
        // The count comes straight from the backing list, so it matches the number of elements
        // copyTo writes.
        return this.entries.size();
    }
    
    /**
     * Passes hasNext and next through to the list's own resettable iterator while counting next
     * calls in index; reset rewinds both the delegate and that count to zero, so iteration can run
     * again from the first entry.
     */
    final class ArrayIterator implements ResettableIterator
    {
        private int index;
        private ResettableIterator delegate;
        
        public ArrayIterator(final GrowableList items) {
            this.index = 0;
            this.delegate = items.resettableIterator();
        }
        
        @Override
        public final boolean hasNext() {
            return this.delegate.hasNext();
        }
        
        @Override
        public final Object next() {
            ++this.index;
            return this.delegate.next();
        }
        
        @Override
        public final void remove() {
        }
        
        @Override
        public final void reset() {
            // The delegate is rewound before the counter is cleared, so both describe the start of
            // the list once reset returns.
            this.delegate.reset();
            this.index = 0;
        }
    }
}
