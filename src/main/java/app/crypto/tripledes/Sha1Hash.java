package app.crypto.tripledes;

import crypto.digest.asn1.SecureRandomSource;

/**
 * SHA1 HMAC variant that reports a 160-bit hash size.
 */
public class Sha1Hash extends Hmac
{
	public Sha1Hash()
	{
		// The default key is 8 random bytes.
		this(SecureRandomSource.randomBytes(8));
	}

	public Sha1Hash(final byte[] key)
	{
		setAlgorithmName("SHA1");
		// 20 bytes shifted left by 3 gives 160 bits.
		hashSize = 20 << 3;
		setKey(key);
	}
}
