package app.crypto.rsa;

import app.crypto.cipher.HashAlgorithm;
import app.crypto.cipher.RSAKey;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The TLS handshake hash: the MD5 hash of the data followed by its SHA-1 hash (36 bytes).
 */
public class DefaultDigest extends HashAlgorithm {
    private final MessageDigest md5;
    private final MessageDigest sha1;

    public DefaultDigest() {
        try {
            md5 = MessageDigest.getInstance("MD5");
            sha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        hashSizeBits = 288;
    }

    /**
     * Hashes the data; getHash then gives the result.
     */
    public void setData(byte[] data) {
        computeHash(data, 0, data.length);
    }

    @Override
    protected void hashCore(byte[] rgb, int ib, int cb) {
        md5.update(rgb, ib, cb);
        sha1.update(rgb, ib, cb);
    }

    @Override
    protected byte[] computeHash() {
        byte[] result = new byte[36];
        System.arraycopy(md5.digest(), 0, result, 0, 16);
        System.arraycopy(sha1.digest(), 0, result, 16, 20);
        return result;
    }

    @Override
    public void reset() {
        md5.reset();
        sha1.reset();
    }

    /**
     * Signs the hash with the RSA private key: PKCS #1 block type 1 around the 36 bytes, with no
     * DigestInfo since the pair has no object identifier.
     */
    public byte[] encryptWith(RSAKey key) {
        return RsaPkcs1.signPkcs1(key, this, getHash());
    }

    /**
     * Checks a signature made by encryptWith against the hash, with the RSA public key.
     */
    public boolean verify(RSAKey key, byte[] signature) {
        return RsaPkcs1.verify(key, this, getHash(), signature);
    }
}
