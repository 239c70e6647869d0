package app.crypto.cipher;

import app.crypto.rsa.KeyBits;

public class MD5 extends BaseLayer {
	/**
	 * Constructs the MD5.
	 */
	public MD5() {
		// Without a key, a random key from KeyBits.randomBytes(8) is used.
		this(KeyBits.randomBytes(8));		
	}
	/**
	 * Constructs the MD5 and assigns the key.
	 * @param key the key associated with the hash algorithm.
	 */
	public MD5(byte[] key) {
		setHashName("MD5");
		hashSizeBits = 128;
		setKey(key);
	}
}
