package app.crypto.tripledes;

import crypto.digest.asn1.Asn1Encoder;
import crypto.digest.asn1.Resources;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import javax.crypto.Cipher;

/**
 * RSA key: the public part from imported parameters, the private part either from them (D) or
 * from a platform private key set with setKey.
 */
public final class RsaPrivateKey extends RsaAlgorithm
{
	private RsaParameters parameters;

	private PrivateKey privateKey;

	public RsaPrivateKey()
	{
		this(1024);
	}

	public RsaPrivateKey(final int keySize)
	{
		legalKeySizes = new KeySizes[] { new KeySizes(384, 16384, 8) };
		setKeySize(keySize);
	}

	/**
	 * A key of the default size, taken from the key container the parameters name when it holds
	 * a stored pair.
	 */
	public RsaPrivateKey(final BaseHeader parameters)
	{
		this();
		Asn1Encoder container = new Asn1Encoder(parameters);
		if (container.init())
		{
			fromXmlString(container.getEncoded());
		}
	}

	@Override
	public void importParameters(final RsaParameters value)
	{
		if (value == null || value.modulus == null || value.exponent == null)
		{
			throw new CryptoException(Resources.getString("Missing modulus or exponent."));
		}
		parameters = value.cloneValue();
		keySizeValue = new BigInteger(1, value.modulus).bitLength();
	}

	/**
	 * Sets the platform private key that decrypts and signs.
	 */
	public void setKey(final PrivateKey key)
	{
		privateKey = key;
	}

	/**
	 * Tells whether only the public part is known.
	 */
	public boolean isValid()
	{
		return parameters != null && parameters.privateD == null && privateKey == null;
	}

	@Override
	public RsaParameters exportParameters(final boolean includePrivate)
	{
		if (parameters == null)
		{
			throw new CryptoException(Resources.getString("No RSA key specified"));
		}
		if (includePrivate && parameters.privateD == null)
		{
			throw new CryptoException(Resources.getString("Missing private key"));
		}
		RsaParameters result = parameters.cloneValue();
		if (!includePrivate)
		{
			result.privateD = null;
			result.primeP = null;
			result.primeQ = null;
			result.dP = null;
			result.dQ = null;
			result.inverseQ = null;
		}
		return result;
	}

	/**
	 * The public operation: value ^ exponent mod modulus, as many bytes as the modulus.
	 */
	@Override
	public byte[] encryptValue(final byte[] value)
	{
		if (parameters == null)
		{
			throw new CryptoException(Resources.getString("No RSA key specified"));
		}
		BigInteger n = new BigInteger(1, parameters.modulus);
		BigInteger e = new BigInteger(1, parameters.exponent);
		return toModulusLength(new BigInteger(1, value).modPow(e, n), parameters.modulus.length);
	}

	/**
	 * The private operation: value ^ D mod modulus, or the platform key's raw RSA.
	 */
	@Override
	public byte[] decryptValue(final byte[] value)
	{
		if (privateKey != null)
		{
			try
			{
				Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
				cipher.init(Cipher.DECRYPT_MODE, privateKey);
				return cipher.doFinal(value);
			}
			catch (GeneralSecurityException ex)
			{
				throw new CryptoException(ex.getMessage());
			}
		}
		if (parameters == null || parameters.privateD == null)
		{
			throw new CryptoException(Resources.getString("Missing private key"));
		}
		BigInteger n = new BigInteger(1, parameters.modulus);
		BigInteger d = new BigInteger(1, parameters.privateD);
		return toModulusLength(new BigInteger(1, value).modPow(d, n), parameters.modulus.length);
	}

	private static byte[] toModulusLength(final BigInteger value, final int length)
	{
		byte[] bytes = value.toByteArray();
		if (bytes.length == length)
		{
			return bytes;
		}
		byte[] result = new byte[length];
		int copy = Math.min(bytes.length, length);
		System.arraycopy(bytes, bytes.length - copy, result, length - copy, copy);
		return result;
	}

	@Override
	protected void disposeCore(final boolean disposing)
	{
		parameters = null;
		privateKey = null;
	}
}
