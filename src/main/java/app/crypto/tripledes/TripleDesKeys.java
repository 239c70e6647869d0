package app.crypto.tripledes;

import app.array.NullArgumentException;
import crypto.digest.asn1.Resources;

/**
 * Triple DES: a key of two or three DES keys (128 or 192 bits) on 64-bit blocks.
 */
public abstract class TripleDesKeys extends Cipher
{
	protected TripleDesKeys()
	{
		keySize = 192;
		blockSize = 64;
		feedbackSize = 8;
		legalKeySizes = new KeySizes[] { new KeySizes(128, 192, 64) };
		legalBlockSizes = new KeySizes[] { new KeySizes(64, 64, 0) };
	}

	/**
	 * A key is weak when two neighbouring DES keys are the same (parity bits aside), which makes
	 * the three steps collapse into one DES: the first and second of a 16-byte key, the first and
	 * second or the second and third of a 24-byte key.
	 */
	public static boolean isWeakKey(byte[] rgbKey)
	{
		if (rgbKey == null)
			throw new NullArgumentException("rgbKey");
		if (rgbKey.length == 16)
			return sameDesKey(rgbKey, 0, 8);
		if (rgbKey.length == 24)
			return sameDesKey(rgbKey, 0, 8) || sameDesKey(rgbKey, 8, 16);
		throw new CryptoException(Resources.getString("Invalid key length."));
	}

	private static boolean sameDesKey(byte[] key, int first, int second)
	{
		for (int i = 0; i < 8; i++)
		{
			if (((key[first + i] ^ key[second + i]) & 0xFE) != 0)
				return false;
		}
		return true;
	}
}
