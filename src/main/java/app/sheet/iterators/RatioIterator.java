/*
 * Read-only iterator that walks an ObjectList through the list's typed iterator and hands each
 * element back cast to BaseLayer.
 */
package app.sheet.iterators;

import app.collections2.ObjectList;
import app.collections2.TypedIterator;

public final class RatioIterator implements TypedIterator {

    private TypedIterator inner;

    public RatioIterator(ObjectList list) {
        // The inner iterator is taken once, here, so each RatioIterator makes a single pass over
        // the list.
        inner = list.typedIterator();
    }

    public final BaseLayer nextRatio() {
        // An element that is not a BaseLayer throws ClassCastException here.
        return (BaseLayer) inner.next();
    }

    @Override
    public final boolean hasNext() {
        return inner.hasNext();
    }

    @Override
    public final Object next() {
        return nextRatio();
    }

    @Override
    public final void remove() {
        // Elements cannot be removed through this iterator.
        throw new UnsupportedOperationException();
    }
}
