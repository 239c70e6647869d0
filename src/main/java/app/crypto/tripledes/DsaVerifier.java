package app.crypto.tripledes;

import app.array.NullArgumentException;

/**
 * Checks a DSA signature (r and s, 20 bytes each) over a SHA-1 hash with the given key.
 */
public class DsaVerifier extends CryptoBase
{
	private final DsaAlgorithm key;

	public DsaVerifier(DsaAlgorithm key)
	{
		if (key == null)
			throw new NullArgumentException("key");
		this.key = key;
	}

	/**
	 * DSA signs SHA-1 hashes only; any other name throws.
	 */
	public void init(String hashName)
	{
		if (!"SHA1".equalsIgnoreCase(hashName))
			throw new CryptoException("DSA requires SHA1");
	}

	public boolean verify(byte[] hash, byte[] signature)
	{
		if (hash == null)
			throw new NullArgumentException("hash");
		if (signature == null)
			throw new NullArgumentException("signature");
		return this.key.verifySignature(hash, signature);
	}
}
