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
		// One block: the block size in bits divided by 8, so 64 bits gives an 8-byte IV.
		ivValue = SecureRandomSource.randomSalt(blockSize >> 3);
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
