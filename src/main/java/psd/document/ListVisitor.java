/*
 * Sends one visit on to each visitor in the owning PathDataLoader's items, after casting the item
 * to ColorDataSet. Each visitor gets the same target, in the collection's iteration order.
 */
package psd.document;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;

import java.util.Iterator;

final class ListVisitor extends AbstractVisitor {
    /**
     * Its items are read again at each visit, so visitors added after construction are included.
     */
    private PathDataLoader owner;

    ListVisitor(PathDataLoader owner) {
        this.owner = owner;
    }

    // Forwards the visit to every visitor registered with the owner.
    @Override
    public final void visit(Object target, Sentinel2 item) {
        // The cast throws ClassCastException when the item is not a ColorDataSet.
        ColorDataSet dataSet = (ColorDataSet) item;
        Iterator iterator = owner.items.iterator();

        while (iterator.hasNext()) {
            AbstractVisitor visitor = (AbstractVisitor) iterator.next();
            visitor.visit(target, dataSet);
        }

    }
}
