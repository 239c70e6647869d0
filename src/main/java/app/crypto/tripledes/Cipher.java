package app.crypto.tripledes;

import app.array.NullArgumentException;
import app.crypto.cipher.BlockCipher2;
import crypto.digest.asn1.Resources;

/**
 * Base of the symmetric algorithms of this package. Their legal key and block sizes are
 * KeySizes, which take the place of the base class's ranges in every size check.
 */
public abstract class Cipher extends BlockCipher2
{
	protected KeySizes[] legalKeySizes;

	protected KeySizes[] legalBlockSizes;

	protected Cipher()
	{
	}

	/**
	 * Sets a new random initialization vector.
	 */
	public abstract void resetKeySize();

	@Override
	public void generateIV()
	{
		resetKeySize();
	}

	/**
	 * Sets the key size in bits; a key of another size is dropped.
	 */
	public void setEffectiveKeySize(int value)
	{
		if (!KeySizes.isValidSize(legalKeySizes, value))
			throw new CryptoException(Resources.getString("Key size not supported by algorithm."));
		keySize = value;
		keyValue = null;
	}

	@Override
	public void setKeySize(int value)
	{
		setEffectiveKeySize(value);
	}

	@Override
	public void setKey(byte[] value)
	{
		if (value == null)
			throw new NullArgumentException("Key");
		// The key size follows the key, which must be one of the legal sizes.
		int bits = value.length << 3;
		if (!KeySizes.isValidSize(legalKeySizes, bits))
			throw new CryptoException(Resources.getString("Key size not supported by algorithm."));
		keySize = bits;
		keyValue = value.clone();
	}

	@Override
	public void setBlockSize(int value)
	{
		if (!KeySizes.isValidSize(legalBlockSizes, value))
			throw new CryptoException(Resources.getString("block size not supported by algorithm"));
		blockSize = value;
		ivValue = null;
	}
}
