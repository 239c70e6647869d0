package app.crypto.cipher;

import app.array.EventArgs;
import app.crypto.rsa.RsaEngine;

/**
 * Hands the DSA engine's key-generated event to its SignerAdapter, which persists the new pair.
 */
final class FontNameComparator extends RsaEngine.KeyGeneratedListener {
	private final SignerAdapter owner;

	FontNameComparator(SignerAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onKeyGenerated(Object sender, EventArgs args) {
		owner.persistKeyPair(sender, args);
	}
}
