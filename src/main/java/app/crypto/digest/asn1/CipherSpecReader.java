package app.crypto.digest.asn1;

import app.crypto.tripledes.RsaParameters;
import app.crypto.tripledes.RsaPrivateKey;

/**
 * The RSA key of a session, made with the key size of the peer certificate's key and then given
 * that key's public parameters.
 */
public class CipherSpecReader extends RsaPrivateKey {

	public CipherSpecReader(int keySize) {
		super(keySize);
	}

	public void applyPayload(RsaParameters parameters) {
		importParameters(parameters);
	}
}
