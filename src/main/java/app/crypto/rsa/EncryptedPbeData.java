package app.crypto.rsa;

import crypto.digest.asn1.EncryptedKeyInfo;

/**
 * A password-encrypted PKCS#8 private key (EncryptedPrivateKeyInfo): the PBE algorithm, salt,
 * iteration count and the encrypted key bytes.
 */
public class EncryptedPbeData extends EncryptedKeyInfo {

    public EncryptedPbeData(byte[] data) {
        super(data);
    }

    public byte[] getData() {
        return getEncryptedData();
    }
}
