/*
 * Pairs an extension's OID and raw bytes, held in EncodedData, with a critical flag that can be
 * changed later.
 */
package app.crypto.certificate;

import app.crypto.tripledes.EncodedData;

public class CertExtension extends EncodedData {
    private boolean critical;

    /**
     * Subclasses that set the OID and raw data themselves use this constructor, and critical
     * starts false.
     */
    protected CertExtension() {
    }

    public CertExtension(String oid, byte[] rawData, boolean critical) {
        super(oid, rawData);
        this.critical = critical;
    }

    public boolean isCritical() {
        return critical;
    }

    public void setCritical(boolean critical) {
        this.critical = critical;
    }
}
