package app.crypto.cipher;

public abstract class SHA1 extends HashAlgorithm {
	/**
	 * Creates the SHA1 instance and assigns the hashSizeBits.
	 */
	protected SHA1() {
		// SHA1 produces a 160-bit hash.
		hashSizeBits = 160; 
	}

	/**
	 * Creates an instance of the SHA1 class.
	 * @return The SHA1.
	 */
	public static SHA1 create() {
		return SHA1.fromName("System.Security.Cryptography.SHA1");
	}
	/**
	 * Creates an instance based on a name. 
	 * @param algName The name of the hash algorithm.
	 * @return The SHA1.
	 */
	public static SHA1 fromName(String algName)  {
		// Casts the factory result, so a name bound to another type throws ClassCastException.
		return (SHA1) CryptoFactory.createByName(algName);
	}
}
