package app.crypto.cipher;

import app.exceptions.ArgumentNullException;
import security.cryptography.CryptographicFailureException;
import app.crypto.rsa.Messages;

/**
 * Checks a DSA signature (r and s, 20 bytes each) of a SHA-1 hash with the key given at
 * construction.
 */
public class DsaSignatureVerifier {
    private KeyPairSource verifierKeyPair;

    public DsaSignatureVerifier(KeyPairSource verifierKeyPair) {
        if (verifierKeyPair == null) {
            throw new ArgumentNullException("key");
        }
        this.verifierKeyPair = verifierKeyPair;
    }

    /**
     * DSA signs SHA-1 hashes only; any other name throws.
     */
    public void setHashAlgorithm(String strName) {
        if (strName == null) {
            throw new ArgumentNullException("strName");
        }
        if (!"SHA1".equalsIgnoreCase(strName)) {
            throw new CryptographicFailureException(Messages.identity("DSA requires SHA1"));
        }
    }

    public boolean verifySignature(byte[] rgbHash, byte[] rgbSignature) {
        if (rgbHash == null) {
            throw new ArgumentNullException("rgbHash");
        }
        if (rgbSignature == null) {
            throw new ArgumentNullException("rgbSignature");
        }
        return verifierKeyPair.verify(rgbHash, rgbSignature);
    }
}
