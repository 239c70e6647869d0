package app.crypto.cipher;

import app.crypto.rsa.RC4Engine;
import app.crypto.tripledes.CryptoConfig;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import security.cryptography.CryptographicException;

/**
 * Maps algorithm names to the implementations and to their object identifiers.
 */
public final class CryptoFactory {
	private static final String PREFIX = "System.Security.Cryptography.";

	private CryptoFactory() {
	}

	/**
	 * Creates the algorithm registered under the name, or null when none is.
	 */
	public static Object createByName(String name) {
		if (name == null)
			throw new IllegalArgumentException("name");
		switch (normalize(name)) {
		case "MD5":
			return new Md5();
		case "SHA1":
			return new Sha1();
		case "SHA256":
			return new Sha256Digest();
		case "SHA384":
			return new WideWordDigest();
		case "SHA512":
			return new Sha512Digest();
		case "RC2":
			return new BlockCipher();
		case "DES":
			return new DesCipher();
		case "RIJNDAEL":
			return new RijndaelCipher();
		case "RC4":
			return new RC4Engine();
		case "RSA":
			return new NullValueException();
		case "DSA":
			return new SignerAdapter();
		case "TRIPLEDES":
		case "3DES":
			return new CipherFactory();
		case "RANDOMNUMBERGENERATOR":
			return new SecureRandomSource();
		default:
			return null;
		}
	}

	public static Object createFromName(String name) {
		return createByName(name);
	}

	public static Object createInstance(String name) {
		return createByName(name);
	}

	/**
	 * Gets the object identifier of the hash algorithm, or null when it has none.
	 */
	public static String lookupOid(String name) {
		if (name == null)
			throw new IllegalArgumentException("name");
		switch (normalize(name)) {
		case "MD2":
			return "1.2.840.113549.2.2";
		case "MD4":
			return "1.2.840.113549.2.4";
		case "MD5":
			return "1.2.840.113549.2.5";
		case "SHA1":
			return "1.3.14.3.2.26";
		case "SHA256":
			return "2.16.840.1.101.3.4.2.1";
		case "SHA384":
			return "2.16.840.1.101.3.4.2.2";
		case "SHA512":
			return "2.16.840.1.101.3.4.2.3";
		default:
			return null;
		}
	}

	/**
	 * Encodes the object identifier as DER (tag, length, content).
	 */
	public static byte[] encodeOid(String oid) {
		return CryptoConfig.encodeOid(oid);
	}

	// "System.Security.Cryptography.Sha256Digest" and "SHA-256" both give "SHA256".
	private static String normalize(String name) {
		String key = name.startsWith(PREFIX) ? name.substring(PREFIX.length()) : name;
		key = key.substring(key.lastIndexOf('$') + 1).toUpperCase().replace("-", "");
		for (String suffix : new String[] { "CRYPTOSERVICEPROVIDER", "MANAGED", "DIGEST" }) {
			if (key.endsWith(suffix) && key.length() > suffix.length())
				key = key.substring(0, key.length() - suffix.length());
		}
		return key;
	}

	private static MessageDigest getDigest(String algorithm) {
		try {
			return MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			throw new CryptographicException(algorithm + " is not available.", e);
		}
	}

	private static final class Md5 extends DigestAlgorithm {
		private final MessageDigest digest = getDigest("MD5");

		@Override
		protected byte[] computeHash() {
			return digest.digest();
		}

		@Override
		protected void hashCore(byte[] rgb, int ib, int cb) {
			digest.update(rgb, ib, cb);
		}

		@Override
		public void reset() {
			digest.reset();
		}
	}

	private static final class Sha1 extends SHA1 {
		private final MessageDigest digest = getDigest("SHA-1");

		@Override
		protected byte[] computeHash() {
			return digest.digest();
		}

		@Override
		protected void hashCore(byte[] rgb, int ib, int cb) {
			digest.update(rgb, ib, cb);
		}

		@Override
		public void reset() {
			digest.reset();
		}
	}
}
