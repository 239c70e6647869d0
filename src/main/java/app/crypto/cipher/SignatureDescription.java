package app.crypto.cipher;

/**
 * Base of the signature verifiers: given a public key and the name of the hash algorithm, checks a
 * signature over a hash.
 */
public abstract class SignatureDescription {

    public abstract void setKey(SymmetricAlgorithmBase key);

    public abstract void setHashAlgorithm(String strName);

    public abstract boolean verifySignature(byte[] rgbHash, byte[] rgbSignature);
}
