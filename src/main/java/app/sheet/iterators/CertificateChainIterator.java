/*
 * Adapts the source's typed iterator so each element comes back as KeyUsage2. hasNext and next
 * pass straight through to it, and removal is refused.
 */
package app.sheet.iterators;

import app.collections2.TypedIterable;
import app.collections2.TypedIterator;

public final class CertificateChainIterator implements TypedIterator {

    private TypedIterator iterator;

    public CertificateChainIterator(TypedIterable source) {
        this.iterator = source.typedIterator();
    }

    public final KeyUsage2 nextEntry() {
        // Throws ClassCastException for an element that isn't a KeyUsage2.
        return (KeyUsage2) this.iterator.next();
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        return this.nextEntry();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
