package app.color.stream;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;

import java.util.Iterator;

/**
 * Forwards each visit, unchanged, to every visitor in owner.items in iteration order; empty items
 * does nothing.
 */
final class BaseLookupTable extends AbstractVisitor {
    private ProfileReaderBinder owner;
    BaseLookupTable(ProfileReaderBinder owner) {
        this.owner = owner;
    }

    @Override
    public final void visit(Object key, Sentinel2 immutable) {
        for (Iterator<AbstractVisitor> iterator = owner.items.iterator(); iterator.hasNext(); ) {
            iterator.next().visit(key, immutable);
        }
    }
}
