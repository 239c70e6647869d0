/*
 * Observer list tied to one CacheEntry. On creation it passes itself to a new CompositeVisitor.
 */
package lib.common.resources;

import flags.ItemList;
import app.arrays.dynamic.AbstractVisitor;

final class EntryRef extends ItemList<AbstractVisitor> {
    private CacheEntry entry;

    EntryRef(CacheEntry cacheEntry) {
        this.entry = cacheEntry;
        new CompositeVisitor(this);
    }
}
