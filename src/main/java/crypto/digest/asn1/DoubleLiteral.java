package crypto.digest.asn1;

import app.crypto.cipher.CipherParameters;
import app.crypto.rsa.RsaEngine;
import app.crypto.tripledes.KeyParameterHolder;

/**
 * The DSA key and its verification, with the parameters as KeyParameterHolder (P, Q, G, Y and the
 * private X). A key pair is generated on first export when none was imported, and the listener of
 * callbacks is told.
 */
public class DoubleLiteral extends RsaEngine {
    /**
     * The key-generated event.
     */
    public final KeyGeneratedEvent callbacks = hashAlgorithm;

    public DoubleLiteral(int keySize) {
        super(keySize);
    }

    public void importParameters(KeyParameterHolder parameters) {
        CipherParameters key = new CipherParameters();
        key.prime = parameters.p;
        key.nonce = parameters.q;
        key.key = parameters.g;
        key.tag = parameters.y;
        key.mac = parameters.x;
        importKey(key);
    }

    public KeyParameterHolder exportParameters(boolean includePrivateParameters) {
        CipherParameters key = exportKey(includePrivateParameters);
        KeyParameterHolder parameters = new KeyParameterHolder();
        parameters.p = key.prime;
        parameters.q = key.nonce;
        parameters.g = key.key;
        parameters.y = key.tag;
        parameters.x = key.mac;
        return parameters;
    }

    /**
     * True when only the public part of the key is known.
     */
    public boolean isReady() {
        return isValid();
    }

    public boolean verifySignature(byte[] hash, byte[] signature) {
        return verify(hash, signature);
    }

    /**
     * Forgets the key.
     */
    public void clear() {
        reset();
    }
}
