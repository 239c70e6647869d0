package app.crypto.rsa;

import app.crypto.cipher.HashAlgorithm;
import app.crypto.cipher.RSAKey;
import app.dex.util.access.StringIndex;
import app.exceptions.ArgumentNullException;
import security.cryptography.CryptographicFailureException;

/**
 * Signs a hash with an RSA key in PKCS #1 v1.5 form; the hash "MD5SHA1" is the MD5 and SHA-1
 * pair of the TLS handshake. The counterpart of Cursor2, which verifies.
 */
public class RsaSigner {
    private RSAKey rsaKey;
    private HashAlgorithm digest;
    private static final StringIndex md5Sha1Id = new StringIndex("MD5SHA1");

    public RsaSigner(RSAKey key) {
        this.rsaKey = key;
    }

    public void setHashAlgorithm(String value) {
        int i = md5Sha1Id.indexOf(value);
        digest = i == 0 ? new DefaultDigest() : HashAlgorithm.getInstance(value);
    }

    public byte[] sign(byte[] hash) {
        if (rsaKey == null) {
            throw new CryptographicFailureException("The key is a null reference");
        } else if (digest == null) {
            throw new CryptographicFailureException("The hash algorithm is a null reference.");
        } else if (hash == null) {
            throw new ArgumentNullException("The rgbHash parameter is a null reference.");
        } else {
            return RsaPkcs1.signPkcs1(rsaKey, digest, hash);
        }
    }
}
