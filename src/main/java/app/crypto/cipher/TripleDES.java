package app.crypto.cipher;

import app.crypto.rsa.Messages;
import app.exceptions.ArgumentNullException;
import security.cryptography.CryptographicException;

public abstract class TripleDES extends BlockCipher2 {

	protected TripleDES() {
		super();
		keySize = 192;
		blockSize = 64;
		feedbackSize = 8;
		legalKeySizes = new ValueRange[1];
		legalKeySizes[0] = new ValueRange(128, 192, 64);
		legalBlockSizes = new ValueRange[1];
		legalBlockSizes[0] = new ValueRange(64, 64, 0);
	}

	/**
	 * Determines whether a supplied key is weak: a 16-byte key is weak when its
	 * two 8-byte halves are identical, a 24-byte key when its first two or its
	 * last two 8-byte blocks are identical.
	 */
	public static boolean isWeakKey(byte[] rgbKey) {
		// A null key throws rather than counting as weak.
		if (rgbKey == null) {
			throw new CryptographicException(Messages.identity("Null Key"));
		}
		if (rgbKey.length == 16) {
			int i;
			for (i = 0; i < 8; i++) {
				if (rgbKey[i] != rgbKey[i + 8]) {
					break;
				}
			}
			if (i == 8) {
				return true;
			}
			return false;
		} else if (rgbKey.length == 24) {
			int i;
			{
				// Compares the first 8-byte block with the second.
				for (i = 0; i < 8; i++) {
					if (rgbKey[i] != rgbKey[i + 8]) {
						break;
					}
				}
			}
			// The first two blocks differ, so the key is weak only if the second and third blocks
			// match.
			if (i != 8) {
				{
					for (i = 8; i < 16; i++) {
						if (rgbKey[i] != rgbKey[i + 8]) {
							return false;
						}
					}
				}
			}
			return true;
		} else {
			// Any length other than 16 or 24 throws, including from setKey and getKey.
			throw new CryptographicException(Messages.identity("Wrong Key Length"));
		}
	}

	public static TripleDES getInstance(String algName) {
		return (TripleDES) CryptoFactory.createByName(algName);
	}

	public static TripleDES create() {
		return getInstance("System.Security.Cryptography.TripleDES");
	}

	// Rejects null and weak keys; only 16- and 24-byte keys are accepted.
	@Override
	public void setKey(byte[] key) {
		if (key == null) {
			throw new ArgumentNullException("Key");
		}
		if (isWeakKey(key)) {
			throw new CryptographicException(Messages.identity("Weak Key"));
		}
		// Stores a copy, so later changes to the caller's array do not alter the key.
		keyValue = key.clone();
	}

	@Override
	public byte[] getKey() {
		if (keyValue == null) {
			// Regenerates until the key is not weak. The loop ends only if generateKey yields a
			// 16- or 24-byte key, because other lengths throw.
			do {
				generateKey();
			} while (isWeakKey(keyValue));
		}
		// Returns a copy so callers cannot change the stored key.
		return keyValue.clone();
	}

}
