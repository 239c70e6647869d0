package app.sheet.iterators;

/**
 * A certificate collection whose entries also carry their private keys; CertificateStoreIterator
 * walks its entries.
 */
public class CertList extends CertificateCollection {

    /**
     * Appends the entries of the other collection in their order; duplicates are kept.
     */
    public void addAll(CertList certificates) {
        for (int i = 0; i < certificates.size(); i++) {
            this.getDelegate().add(certificates.getDelegate().get(i));
        }
    }
}
