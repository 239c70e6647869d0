package app.crypto.tripledes;

import crypto.digest.asn1.Resources;
import app.crypto.cipher.SecureRandomSource;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The DES transform of one key. A block is the initial permutation (crypt with MODE_FORWARD), the
 * sixteen rounds of the key (process), then the final permutation (crypt with MODE_REVERSE);
 * Triple DES runs the rounds of its three keys between one pair of permutations.
 */
final class DesCore extends CipherBase
{
	/** Bytes in a DES block and in a DES key. */
	static final int BLOCK_BYTES = 8;

	/** Length of a new initialization vector: one block. */
	static final int saltSize = BLOCK_BYTES;

	/** The initial permutation. */
	static final int MODE_FORWARD = 0;

	/** The final permutation, the inverse of the initial one. */
	static final int MODE_REVERSE = 1;

	/** Source bit (1 = most significant bit of byte 0) of each bit of the initial permutation. */
	private static final int[] initialPermutation = {
		58, 50, 42, 34, 26, 18, 10, 2, 60, 52, 44, 36, 28, 20, 12, 4,
		62, 54, 46, 38, 30, 22, 14, 6, 64, 56, 48, 40, 32, 24, 16, 8,
		57, 49, 41, 33, 25, 17, 9, 1, 59, 51, 43, 35, 27, 19, 11, 3,
		61, 53, 45, 37, 29, 21, 13, 5, 63, 55, 47, 39, 31, 23, 15, 7 };

	private static final int[] finalPermutation = new int[64];

	static
	{
		for (int i = 0; i < 64; i++)
			finalPermutation[initialPermutation[i] - 1] = i + 1;
	}

	private final javax.crypto.Cipher des;

	DesCore(DesAlgorithm algorithm, boolean encryption, byte[] key, byte[] iv)
	{
		super(algorithm, encryption, iv);
		if (key == null)
			key = generateKey();
		if (key.length < BLOCK_BYTES || isWeak(key))
			throw new CertException(Resources.getString("This is a known weak key."));
		try
		{
			des = javax.crypto.Cipher.getInstance("DES/ECB/NoPadding");
			des.init(encrypting ? javax.crypto.Cipher.ENCRYPT_MODE : javax.crypto.Cipher.DECRYPT_MODE,
				new SecretKeySpec(key, 0, BLOCK_BYTES, "DES"));
		}
		catch (GeneralSecurityException e)
		{
			throw new CertException(e.getMessage(), e);
		}
	}

	/**
	 * A random DES key that is neither weak nor semi-weak.
	 */
	static byte[] generateKey()
	{
		byte[] key;
		do
		{
			key = SecureRandomSource.nextBytes(BLOCK_BYTES);
		} while (isWeak(key));
		return key;
	}

	private static boolean isWeak(byte[] key)
	{
		try
		{
			return DESKeySpec.isWeak(key, 0);
		}
		catch (InvalidKeyException e)
		{
			return true;
		}
	}

	/**
	 * Applies the initial (MODE_FORWARD) or the final (MODE_REVERSE) permutation to the block at
	 * the start of input, writing it to output, which may be the same array. last marks the
	 * permutation that closes a block; both permutations work on the halves in the order the
	 * rounds leave them.
	 */
	static void crypt(byte[] input, byte[] output, int mode, boolean last)
	{
		int[] table = mode == MODE_FORWARD ? initialPermutation : finalPermutation;
		long in = 0;
		for (int i = 0; i < BLOCK_BYTES; i++)
			in = (in << 8) | (input[i] & 0xFF);
		long out = 0;
		for (int i = 0; i < 64; i++)
			out = (out << 1) | ((in >>> (64 - table[i])) & 1);
		for (int i = BLOCK_BYTES - 1; i >= 0; i--)
		{
			output[i] = (byte) out;
			out >>>= 8;
		}
	}

	/**
	 * The sixteen rounds of this key on a block that has been through the initial permutation.
	 */
	void process(byte[] input, byte[] output)
	{
		byte[] block = new byte[BLOCK_BYTES];
		crypt(input, block, MODE_REVERSE, false);
		try
		{
			des.doFinal(block, 0, BLOCK_BYTES, block, 0);
		}
		catch (GeneralSecurityException e)
		{
			throw new CertException(e.getMessage(), e);
		}
		crypt(block, output, MODE_FORWARD, false);
	}

	@Override
	protected void transformBlock(byte[] input, byte[] output)
	{
		crypt(input, output, MODE_FORWARD, false);
		process(output, output);
		crypt(output, output, MODE_REVERSE, true);
	}
}
