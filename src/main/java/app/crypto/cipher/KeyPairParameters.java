package app.crypto.cipher;

/**
 * Where a key pair is kept: provider type and name, container name, key number and flags.
 */
public final class KeyPairParameters {
	public int keyType;
	public String name;
	public String source;
	// -1 while no key number is given
	public int id = -1;
	private int flags;

	public KeyPairParameters(int keyType) {
		this(keyType, null, null);
	}

	public KeyPairParameters(int keyType, String name, String source) {
		this.keyType = keyType;
		this.name = name;
		this.source = source;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
}
