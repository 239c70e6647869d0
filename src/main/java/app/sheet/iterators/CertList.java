package app.sheet.iterators;

/**
 * A certificate collection whose entries also carry their private keys; CertificateStoreIterator
 * walks its entries.
 */
public class CertList extends CertificateCollection {
}
