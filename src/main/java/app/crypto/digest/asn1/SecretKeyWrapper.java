package app.crypto.digest.asn1;

import app.crypto.tripledes.BlockCipher;
import app.crypto.tripledes.SecretKeyBase;

/**
 * HMAC (RFC 2104) over the hash it is given, with the 64-byte block of MD5 and SHA-1: the hash of
 * (key ^ 0x5C) and the hash of (key ^ 0x36) followed by the data.
 */
public class SecretKeyWrapper extends SecretKeyBase
{
	private static final int BLOCK_SIZE = 64;

	private final BlockCipher hash;

	private boolean started;

	public SecretKeyWrapper(BlockCipher hash, byte[] key)
	{
		this.hash = hash;
		this.hashSize = hash.getBitLength();
		// A key longer than the block is replaced by its hash.
		if (key.length > BLOCK_SIZE)
		{
			hash.reset();
			key = hash.computeHash(key, 0, key.length);
		}
		this.key = key.clone();
		reset();
	}

	private byte[] pad(int value)
	{
		byte[] block = new byte[BLOCK_SIZE];
		for (int i = 0; i < BLOCK_SIZE; i++)
		{
			block[i] = (byte) ((i < key.length ? key[i] : 0) ^ value);
		}
		return block;
	}

	@Override
	protected void update(byte[] data, int offset, int length)
	{
		if (!started)
		{
			hash.reset();
			hash.transformBlock(pad(0x36), 0, BLOCK_SIZE, null, 0);
			started = true;
		}
		hash.transformBlock(data, offset, length, null, 0);
	}

	@Override
	protected byte[] doFinal()
	{
		if (!started)
		{
			update(new byte[0], 0, 0);
		}
		hash.transformFinalBlock(new byte[0], 0, 0);
		byte[] inner = hash.getHash();
		hash.reset();
		hash.transformBlock(pad(0x5C), 0, BLOCK_SIZE, null, 0);
		hash.transformFinalBlock(inner, 0, inner.length);
		byte[] result = hash.getHash();
		reset();
		return result;
	}

	@Override
	public void reset()
	{
		hash.reset();
		started = false;
	}
}
