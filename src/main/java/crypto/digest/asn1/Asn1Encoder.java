package crypto.digest.asn1;

import app.crypto.cipher.KeyPairParameters;
import app.crypto.rsa.KeyPairStore;
import app.crypto.tripledes.BaseHeader;

/**
 * The stored key pair of a key container: the container described by the provider parameters,
 * kept in the key pair store. The encoded key is the key value as the algorithm writes it to XML.
 */
public class Asn1Encoder {
    private final KeyPairStore store;

    public Asn1Encoder(BaseHeader parameters) {
        KeyPairParameters storeParameters = new KeyPairParameters(parameters.kind, parameters.name, parameters.tag);
        storeParameters.id = parameters.index;
        storeParameters.setFlags(parameters.getState());
        this.store = new KeyPairStore(storeParameters);
    }

    /**
     * Reads the stored pair; false when the container holds none.
     */
    public boolean init() {
        return this.store.load();
    }

    /**
     * The stored key value, or null when none was read or set.
     */
    public String getEncoded() {
        return this.store.getPassword();
    }

    /**
     * Sets the key value to store; a value already read or set is kept.
     */
    public void setEncoded(String keyValue) {
        this.store.setPassword(keyValue);
    }

    public void save() {
        this.store.save();
    }

    /**
     * Removes the stored pair.
     */
    public void finish() {
        this.store.delete();
    }
}
