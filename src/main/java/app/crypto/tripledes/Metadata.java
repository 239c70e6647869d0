package app.crypto.tripledes;

import app.array.EventArgs;
import app.crypto.rsa.RsaEngine;

/**
 * Hands the DSA key's key-generated event to its SignatureEngine, which stores the new pair.
 */
final class Metadata extends RsaEngine.KeyGeneratedListener {
    private final SignatureEngine owner;

    Metadata(SignatureEngine owner) {
        this.owner = owner;
    }

    @Override
    public final void onKeyGenerated(Object sender, EventArgs args) {
        SignatureEngine.onKeyGenerated(this.owner, sender, args);
    }
}
