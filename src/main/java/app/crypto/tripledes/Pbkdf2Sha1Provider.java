package app.crypto.tripledes;

import crypto.digest.asn1.SecureRandomSource;

public final class Pbkdf2Sha1Provider extends TripleDesKeys
{
	@Override
	public final void generateKey()
	{
		keyValue =  TripleDesEngine.generateKey();
	}

	@Override
	public final void resetKeySize()
	{
		// Salt length in bytes is the key size in bits divided by 8, so 192 bits gives a 24-byte
		// salt.
		ivValue = SecureRandomSource.randomSalt(keySize >> 3);
	}

	@Override
	public final CryptoTransform createEncryptor(final byte[] key, final byte[] iv)
	{
		// The true flag makes an encryptor; createDecryptor passes false.
		return  new TripleDesEngine(this, true, key, iv);
	}

	@Override
	public final CryptoTransform createDecryptor(final byte[] key, final byte[] iv)
	{
		return  new TripleDesEngine(this, false, key, iv);
	}
}
