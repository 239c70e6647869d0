/*
 * Implements DsaAlgorithm by forwarding verification, readiness and parameter import and export to
 * a DoubleLiteral delegate. If a BaseHeader is supplied, the engine binds an Asn1Encoder to it and
 * loads any stored encoded key through fromXmlString; otherwise it uses an encoder over a header
 * of kind 13. onKeyGenerated saves a key to the encoder at most once, and disposeCore clears the
 * delegate on the first call only.
 */
package app.crypto.tripledes;

import app.array.EventArgs;
import crypto.digest.asn1.Asn1Encoder;
import crypto.digest.asn1.DoubleLiteral;
import crypto.digest.asn1.Resources;

public final class SignatureEngine extends DsaAlgorithm {
    private boolean closed;
    private boolean exportAllowed = true;
    DoubleLiteral delegate;
    /**
     * True when a key container header was supplied; only then can onKeyGenerated store a key.
     */
    boolean hasParameters;
    Asn1Encoder signer;
    /**
     * Set once a key is loaded from or saved to signer, which stops a second save.
     */
    boolean hasKey;

    public SignatureEngine() {
        this(1024, null);
    }

    public SignatureEngine(int sizeInBits) {
        this(sizeInBits, null);
    }

    public SignatureEngine(int sizeInBits, BaseHeader detachedKey) {
        super();
        // Legal sizes run from 512 to 1024 bits in steps of 64, such as 576 or 960; the list is
        // filled before setKeySize is called.
        KeySizes[] keySizesArr = new KeySizes[1];
        this.legalKeySizes = keySizesArr;
        keySizesArr[0] = new KeySizes(512, 1024, 64);
        setKeySize(sizeInBits);
        this.delegate = new DoubleLiteral(sizeInBits);
        this.delegate.callbacks.setListener(new Metadata(this));
        this.hasParameters = detachedKey != null;
        if (detachedKey != null) {
            this.signer = new Asn1Encoder(detachedKey);
            this.signer.init();
            // A non-null encoded value means a key is already stored, so it is loaded and flagged,
            // and onKeyGenerated will not overwrite it.
            if (this.signer.getEncoded() != null) {
                this.hasKey = true;
                fromXmlString(this.signer.getEncoded());
            }
            return;
        }
        this.signer = new Asn1Encoder(new BaseHeader(13));
    }

    public SignatureEngine(BaseHeader detachedKey) {
        this(1024, detachedKey);
    }

    // Stores the generated key once, when the engine was created with a key container.
    static void onKeyGenerated(SignatureEngine engine, Object sender, EventArgs args) {
        // Runs only for a container-backed engine that has no key yet; setting hasKey afterwards
        // makes any repeat call do nothing.
        if (engine.hasParameters && !engine.hasKey) {
            engine.signer.setEncoded(engine.toXmlString(!engine.delegate.isReady()));
            engine.signer.save();
            engine.hasKey = true;
        }
    }

    @Override
    public final void importParameters(KeyParameterHolder keyParameterHolder) {
        this.delegate.importParameters(keyParameterHolder.getKey());
    }

    public final boolean isReady() {
        return this.delegate.isReady();
    }

    @Override
    protected final void disposeCore(boolean disposing) {
        // The closed flag makes disposal run once, so the delegate is cleared only on the first
        // call.
        if (!this.closed) {
            if (this.hasKey && !this.hasParameters) {
                this.signer.finish();
            }
            DoubleLiteral store = this.delegate;
            if (store != null) {
                store.clear();
            }
            this.closed = true;
        }
    }

    @Override
    public final boolean verifySignature(byte[] hash, byte[] signature) {
        return this.delegate.verifySignature(hash, signature);
    }

    @Override
    public final KeyParameterHolder exportParameters(boolean includePrivateParameters) {
        // Public parameters can always be exported, but asking for private ones throws
        // CertException when exportAllowed is false.
        if (includePrivateParameters && !this.exportAllowed) {
            throw new CertException(Resources.getString("Cannot export private key"));
        }
        return this.delegate.exportParameters(includePrivateParameters);
    }
}
