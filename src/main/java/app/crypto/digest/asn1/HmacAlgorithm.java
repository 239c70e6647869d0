package app.crypto.digest.asn1;

import app.crypto.tripledes.CryptoException;
import app.crypto.tripledes.RsaAlgorithm;

/**
 * Signs a handshake hash with an RSA key as TLS 1.0 does: the MD5 and SHA-1 pair ("MD5SHA1")
 * padded in PKCS #1 v1.5 block type 1, with no DigestInfo around it, then raised with the
 * private key.
 */
public class HmacAlgorithm {
	private final RsaAlgorithm key;
	private String hashName;

	public HmacAlgorithm(RsaAlgorithm key) {
		this.key = key;
	}

	/**
	 * Chooses the hash the signed values come from; only "MD5SHA1" is known.
	 */
	public void init(String hashName) {
		if (!"MD5SHA1".equals(hashName)) {
			throw new CryptoException("Unsupported hash algorithm: " + hashName);
		}
		this.hashName = hashName;
	}

	/**
	 * The signature of the hash, as long as the key's modulus.
	 */
	public byte[] computeMac(byte[] hash) {
		if (this.hashName == null) {
			throw new CryptoException("The hash algorithm is a null reference.");
		}
		int size = this.key.getKeySize() >> 3;
		// 00 01 FF .. FF 00 hash, with at least eight FF bytes
		if (hash.length > size - 11) {
			throw new CryptoException("The key is too short for the hash.");
		}
		byte[] block = new byte[size];
		block[1] = 1;
		int separator = size - hash.length - 1;
		for (int i = 2; i < separator; i++) {
			block[i] = (byte) 0xff;
		}
		System.arraycopy(hash, 0, block, separator + 1, hash.length);
		byte[] signature = this.key.decryptValue(block);
		if (signature.length == size) {
			return signature;
		}
		// Fits the value to the modulus length, dropping leading zeros or adding them.
		byte[] result = new byte[size];
		int copy = Math.min(signature.length, size);
		System.arraycopy(signature, signature.length - copy, result, size - copy, copy);
		return result;
	}
}
