package app.crypto.model;

/**
 * Holds one Signer, null until setSigner is called.
 */
public final class SignerHolder extends AbstractDataBox {
    private Signer signer;

    public final void setSigner(Signer value) {
        signer = value;
    }

    public final Signer getSigner() {
        return signer;
    }
}
