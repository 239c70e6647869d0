/*
 * Adapts the typed iterator of a CertList's inner list so each element comes back as
 * CachedSessionHolder. Removal is refused.
 */
package app.sheet.iterators;

import app.collections2.TypedIterator;

public final class CertificateStoreIterator implements TypedIterator {

    private TypedIterator iterator;

    public CertificateStoreIterator(CertList list) {
        this.iterator = list.getDelegate().typedIterator();
    }

    public final CachedSessionHolder nextEntry() {
        // Throws ClassCastException for any other element type.
        return (CachedSessionHolder) this.iterator.next();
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
