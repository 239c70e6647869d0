package app.crypto.cipher;

import app.crypto.rsa.Messages;
import app.crypto.rsa.RsaPkcs1;
import app.exceptions.ArgumentNullException;
import security.cryptography.CryptographicFailureException;

/**
 * The key must be an RSAKey.
 */
public class RsaCipher extends CryptoObject {
    private RSAKey rsaKey;
    private RandomSource randomSource;

    public RsaCipher(SymmetricAlgorithmBase key) {
        setKey(key);
    }

    // Sets the RSA key used for encryption; throws ArgumentNullException if null
    private void setKey(SymmetricAlgorithmBase key) {
        if (key == null) {
            throw new ArgumentNullException("key");
        }
        // Throws ClassCastException for any other AsymmetricKey type.
        rsaKey = (RSAKey) key;
    }

    // Encrypts the given data with the RSA key, creating the random source on first use
    public byte[] encrypt(byte[] data) {
        if (data == null) {
            throw new ArgumentNullException("rgbData");
        }
        if (rsaKey == null) {
            throw new CryptographicFailureException(
                Messages.identity("No RSA key specified"));
        }
        // After its first creation, the same random source is reused for every later call.
        if (randomSource == null) {
            randomSource = RandomSource.getRandomSource();
        }
        return RsaPkcs1.encryptPkcs1(rsaKey, randomSource, data);
    }
}
