/*
 * Gives a typed view over the inner ObjectList kept by CollectionBase, returning each element as
 * CertificateInfo through getCertificate and through the nested iterator. equals, hashCode, get
 * and iteration all go to that inner list, and the class adds no fields of its own.
 */
package app.sheet.iterators;

import app.collections2.CollectionBase;
import app.collections2.ObjectList;
import app.collections2.TypedIterator;
import flags.Marker;
import java.util.Iterator;

@Marker
public class CertificateCollection extends CollectionBase {

    /**
     * Lets the nested iterator reach the inner list, and lets equals reach the inner list of
     * another instance.
     */
    protected final ObjectList getDelegate() {
        return this.getInnerList();
    }

    @Override
    public Object get(int index) {
        return this.getCertificate(index);
    }

    @Override
    public boolean equals(Object other) {
        // Delegates to the inner list. Another CertificateCollection is compared by its inner
        // list.
        if (other instanceof CertificateCollection) {
            other = ((CertificateCollection) other).getDelegate();
        }
        return this.getInnerList().equals(other);
    }

    @Override
    public int hashCode() {
        // Agrees with equals, so collections with equal inner lists hash alike.
        return this.getInnerList().hashCode();
    }

    @Override
    public TypedIterator typedIterator() {
        return new CertificateCollectionIterator(this);
    }

    @Override
    public Iterator iterator() {
        // Plain for-each loops therefore go through CertificateCollectionIterator and get the
        // CertificateInfo cast too.
        return this.typedIterator();
    }

    public CertificateInfo getCertificate(int index) {
        // Throws ClassCastException if the stored element isn't a CertificateInfo.
        return (CertificateInfo) this.getInnerList().get(index);
    }

    public static class CertificateCollectionIterator implements TypedIterator {

        private TypedIterator iterator;

        public CertificateCollectionIterator(CertificateCollection collection) {
            // Iterates the underlying list; the collection's own typedIterator() would recurse.
            this.iterator = collection.getDelegate().typedIterator();
        }

        public CertificateInfo nextCertificate() {
            return (CertificateInfo) this.iterator.next();
        }

        @Override
        public boolean hasNext() {
            return this.iterator.hasNext();
        }

        @Override
        public Object next() {
            return this.nextCertificate();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
