package app.crypto.tripledes;

import crypto.digest.asn1.SecureRandomSource;

public final class Pbkdf2Provider extends DeriveBytesBase
{
	@Override
	public final void generateKey()
	{
		key = Pbkdf2Sha2Transform.generateKey();
	}

	@Override
	public final void resetKeySize()
	{
		// The salt length comes from Pbkdf2Sha2Transform.saltSize, whatever the key size is.
		salt = SecureRandomSource.randomSalt(Pbkdf2Sha2Transform.saltSize);
	}

	@Override
	public final CryptoTransform createEncryptor(final byte[] key, final byte[] iv)
	{
		// The true flag makes an encryptor; createDecryptor passes false.
		return new Pbkdf2Sha2Transform(this, true, key, iv);
	}

	@Override
	public final CryptoTransform createDecryptor(final byte[] key, final byte[] iv)
	{
		return new Pbkdf2Sha2Transform(this, false, key, iv);
	}
}
