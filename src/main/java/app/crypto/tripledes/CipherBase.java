package app.crypto.tripledes;

import app.crypto.cipher.NumberFormatter;

/**
 * Base of the block transforms of this package: the algorithm's cipher mode and padding come from
 * NumberFormatter, and a subclass supplies one raw block of its cipher in transformBlock.
 */
abstract class CipherBase extends NumberFormatter implements CryptoTransform
{
	protected CipherBase(Cipher algorithm, boolean encryption, byte[] iv)
	{
		super(algorithm, encryption, iv);
	}
}
