/*
 * An ordered list of TableRow items backed by a GrowableList. Rows come in either through
 * createItem, which makes and appends a new row, or through add for an existing one. Lookups,
 * moves and removals are by index, and both iteration methods use the backing list's resettable
 * iterator.
 */
package app.forms.widget;

import app.collect.ObjectUtil;
import app.collections.GrowableList;
import app.collections.ResettableIterable;
import app.collections.ResettableIterator;
import java.util.Iterator;

public final class ItemArray implements ResettableIterable
{
    private GrowableList items;
    
    public ItemArray() {
        this.items = new GrowableList();
    }
    
    /**
     * Despite its name, this calls set on the backing list at index i rather than an add.
     */
    public final void insertAt(final int i, final TableRow row) {
        this.items.set(i, row);
    }
    
    public final TableRow get(final int i) {
        // Each stored element is cast back to TableRow on the way out.
        return ObjectUtil.cast(this.items.get(i), TableRow.class);
    }
    
    public final void removeAt(final int i) {
        this.items.removeAt(i);
    }
    
    public final int getCount() {
        return this.items.size();
    }
    
    public final TableRow createItem() {
        final TableRow row = new TableRow();
        this.items.add(row);
        return row;
    }
    
    @Override
    public final ResettableIterator resettableIterator() {
        return this.items.resettableIterator();
    }
    
    @Override
	public final Iterator iterator() {
        // Plain iteration returns the same resettable iterator, so both kinds of traversal behave
        // the same way.
        return this.resettableIterator();
    }
    
    public final void move(final int from, final int to) {
        this.items.move(from, to);
    }
    
    public final int indexOf(final TableRow row) {
        return this.items.indexOf(row);
    }
    
    public final void add(final TableRow row) {
        this.items.add(row);
    }
}
