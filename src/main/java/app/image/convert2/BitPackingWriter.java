package app.image.convert2;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;

import java.util.Iterator;

/**
 * Internal listener — forwards each event to every handler
 * held by the owning chunk.
 */
final class BitPackingWriter extends AbstractVisitor {

    private ChunkBase chunk;

    BitPackingWriter(ChunkBase chunk) {
        this.chunk = chunk;
    }
    @Override
    public final void visit(Object o, Sentinel2 i) {
        // Passes the same source and event to each handler in list order; an exception from one
        // handler stops the remaining ones.
        for (Iterator iterator = chunk.items.iterator(); iterator.hasNext();) {
            AbstractVisitor visitor = (AbstractVisitor) iterator.next();
            visitor.visit(o, i);
        }
    }
}
