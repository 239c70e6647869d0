package app.crypto.tripledes;

import app.array.NullArgumentException;

/**
 * Checks a PKCS #1 v1.5 signature: the signature raised to the public exponent must give
 * 00 01 FF..FF 00, then the DigestInfo of the hash algorithm named in init, then the hash.
 */
public class RsaVerifier extends CryptoBase
{
	/** Hash names and the DER DigestInfo prefix that comes before a hash of that algorithm. */
	private static final String[] hashNames = { "MD2", "MD4", "MD5", "SHA1", "SHA256", "SHA384", "SHA512" };

	private static final byte[][] digestInfoPrefixes = {
		{ 0x30, 0x20, 0x30, 0x0c, 0x06, 0x08, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x02, 0x02, 0x05, 0x00, 0x04, 0x10 },
		{ 0x30, 0x20, 0x30, 0x0c, 0x06, 0x08, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x02, 0x04, 0x05, 0x00, 0x04, 0x10 },
		{ 0x30, 0x20, 0x30, 0x0c, 0x06, 0x08, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x02, 0x05, 0x05, 0x00, 0x04, 0x10 },
		{ 0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14 },
		{ 0x30, 0x31, 0x30, 0x0d, 0x06, 0x09, 0x60, (byte) 0x86, 0x48, 0x01, 0x65, 0x03, 0x04, 0x02, 0x01, 0x05, 0x00, 0x04, 0x20 },
		{ 0x30, 0x41, 0x30, 0x0d, 0x06, 0x09, 0x60, (byte) 0x86, 0x48, 0x01, 0x65, 0x03, 0x04, 0x02, 0x02, 0x05, 0x00, 0x04, 0x30 },
		{ 0x30, 0x51, 0x30, 0x0d, 0x06, 0x09, 0x60, (byte) 0x86, 0x48, 0x01, 0x65, 0x03, 0x04, 0x02, 0x03, 0x05, 0x00, 0x04, 0x40 } };

	private final RsaAlgorithm key;

	private byte[] prefix;

	public RsaVerifier(RsaAlgorithm key)
	{
		if (key == null)
			throw new NullArgumentException("key");
		this.key = key;
	}

	/**
	 * Selects the hash algorithm by name; an unknown name throws.
	 */
	public void init(String hashName)
	{
		for (int i = 0; i < hashNames.length; i++)
		{
			if (hashNames[i].equalsIgnoreCase(hashName))
			{
				this.prefix = digestInfoPrefixes[i];
				return;
			}
		}
		throw new CryptoException("Unsupported hash algorithm: " + hashName);
	}

	public boolean verify(byte[] hash, byte[] signature)
	{
		if (hash == null)
			throw new NullArgumentException("hash");
		if (signature == null)
			throw new NullArgumentException("signature");
		if (this.prefix == null)
			throw new CryptoException("No hash algorithm specified");

		byte[] decrypted = this.key.encryptValue(signature);
		int size = decrypted.length;
		int dataLength = this.prefix.length + hash.length;
		// At least eight bytes of FF padding.
		if (size < dataLength + 11)
			return false;

		int diff = decrypted[0] | (decrypted[1] ^ 0x01);
		int padEnd = size - dataLength - 1;
		for (int i = 2; i < padEnd; i++)
			diff |= (decrypted[i] ^ 0xff) & 0xff;
		diff |= decrypted[padEnd];
		for (int i = 0; i < this.prefix.length; i++)
			diff |= decrypted[padEnd + 1 + i] ^ this.prefix[i];
		for (int i = 0; i < hash.length; i++)
			diff |= decrypted[padEnd + 1 + this.prefix.length + i] ^ hash[i];
		return diff == 0;
	}
}
