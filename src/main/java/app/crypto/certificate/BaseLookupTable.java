package app.crypto.certificate;

import app.collections.ChunkBase;
import cert.path.x500.DirectoryStore;
import cert.path.x500.StoreLocator;
import cert.path.x500.TrustStores;
import cert.path.x500.X509Cert;

/**
 * A certificate store: a store name (3 certificate authorities, 6 trusted roots, the others by
 * their name) under the current user's (location 1) or the machine's (location 2) certificate
 * folder. It must be opened with tryResizeIfEnabled before its certificates can be read.
 */
public class BaseLookupTable
{
    private static final String[] storeNames = { "AddressBook", "AuthRoot", "CA", "Disallowed", "My",
        "Trust", "TrustedPeople", "TrustedPublisher" };

    private final String storeName;

    private final int location;

    private DirectoryStore store;

    private CertificateCollection collection;

    public BaseLookupTable(short storeName, int location)
    {
        if (storeName < 1 || storeName > storeNames.length)
        {
            throw new IllegalArgumentException("storeName");
        }
        if (location < 1 || location > 2)
        {
            throw new IllegalArgumentException("storeLocation");
        }
        this.storeName = storeNames[storeName - 1];
        this.location = location;
    }

    /**
     * Opens the store. With flag 4 (open existing only) a store folder that does not exist is not
     * created, and the store stays closed.
     */
    public void tryResizeIfEnabled(int flags)
    {
        StoreLocator locator = this.location == 1 ? TrustStores.getUserStore() : TrustStores.getSystemStore();
        this.store = locator.getStore(this.storeName, (flags & 4) != 4);
        this.collection = null;
    }

    /**
     * The opened store, or null while the store is closed.
     */
    public DirectoryStore getStore()
    {
        return this.store;
    }

    /**
     * The certificates of the store; empty while the store is closed.
     */
    public CertificateCollection getCollection()
    {
        if (this.collection == null)
        {
            this.collection = new CertificateCollection();
            if (this.store != null)
            {
                ChunkBase certificates = this.store.getCertificates();
                for (int i = 0; i < certificates.size(); i++)
                {
                    this.collection.indexOf2(new CertSource((X509Cert) certificates.get(i)));
                }
            }
        }
        return this.collection;
    }

    /**
     * Closes the store.
     */
    public void clear()
    {
        this.store = null;
        this.collection = null;
    }
}
