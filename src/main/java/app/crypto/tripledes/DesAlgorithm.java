package app.crypto.tripledes;

/**
 * DES: a 64-bit key (56 bits and parity) on 64-bit blocks.
 */
public abstract class DesAlgorithm extends Cipher
{
	protected DesAlgorithm()
	{
		keySize = 64;
		blockSize = 64;
		feedbackSize = 8;
		legalKeySizes = new KeySizes[] { new KeySizes(64, 64, 0) };
		legalBlockSizes = new KeySizes[] { new KeySizes(64, 64, 0) };
	}

	/**
	 * The DES implementation of this package.
	 */
	public static DesAlgorithm create()
	{
		return new Pbkdf2Provider();
	}
}
