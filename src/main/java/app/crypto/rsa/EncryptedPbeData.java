package app.crypto.rsa;

import crypto.digest.asn1.EncryptedKeyInfo;

/**
 * A password-encrypted PKCS#8 private key (EncryptedPrivateKeyInfo): the PBE algorithm, its salt
 * and iteration count, and the encrypted key bytes.
 */
public class EncryptedPbeData extends EncryptedKeyInfo {

    public EncryptedPbeData(byte[] data) {
        super(data);
    }

    /**
     * The encrypted key bytes.
     */
    public byte[] getData() {
        return getEncryptedData();
    }
}
