package app.cache.session;

/**
 * The cipher suite and MAC secrets of one direction (or of the handshake being negotiated).
 */
public class SecurityParameters {

    private AbstractAeadEngine cipher;

    private byte[] clientWriteMac;

    private byte[] serverWriteMac;

    /**
     * The cipher suite, whose PRF derives the finished data.
     */
    public AbstractAeadEngine getPrf() {
        return cipher;
    }

    public AbstractAeadEngine getKeyMaterial() {
        return cipher;
    }

    public void setCipher(AbstractAeadEngine cipher) {
        this.cipher = cipher;
    }

    public byte[] digest() {
        return clientWriteMac;
    }

    public byte[] getSecondarySecret() {
        return clientWriteMac;
    }

    public void setKey(byte[] mac) {
        this.clientWriteMac = mac;
    }

    public void setClientKey(byte[] mac) {
        this.clientWriteMac = mac;
    }

    public byte[] getMacSecret() {
        return serverWriteMac;
    }

    public byte[] getPrimarySecret() {
        return serverWriteMac;
    }

    public void setIv(byte[] mac) {
        this.serverWriteMac = mac;
    }

    public void setServerKey(byte[] mac) {
        this.serverWriteMac = mac;
    }
}
