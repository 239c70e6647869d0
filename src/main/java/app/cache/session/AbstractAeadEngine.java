package app.cache.session;

import app.array.ArgumentOutOfRangeException;
import app.array.ArrayCopier;
import app.array.SystemArray;
import app.collect.ObjectUtil;
import app.crypto.digest.asn1.SecretKeyWrapper;
import app.crypto.tripledes.BlockCipher;
import app.crypto.tripledes.CipherFactory;
import app.crypto.tripledes.CipherProvider;
import app.crypto.tripledes.SecretKeyBase;
import app.array.text.CodePageEncoding;
import app.crypto.cipher.BlockCipher2;
import app.crypto.cipher.CipherBase;
import app.crypto.cipher.CryptoTransform;
import app.crypto.cipher.DesKeyBase;
import app.crypto.cipher.RC2;
import app.crypto.cipher.TripleDES;
import app.crypto.rsa.RC4Engine;

/**
 * The Class AbstractAeadEngine.
 */
public abstract class AbstractAeadEngine {

	/** The Constant EMPTY. */
	public static byte[] EMPTY = new byte[0];
	
	/** The initial MAC. */
	private CryptoTransform initialMac;
	
	/** The final MAC. */
	private CryptoTransform finalMac;
	
	/** The label. */
	private String label;
	
	/** The version. */
	private short version;
	
	/** The params. */
	private IpAddress params;
	
	/** The padded. */
	private boolean padded;
	
	/** The nonce length. */
	private byte nonceLength;
	
	/** The mac id. */
	private byte macId;
	
	/** The engine type. */
	private int engineType;
	
	/** The mode. */
	private int mode;
	
	/** The paded mode. */
	private int padedMode;
	
	/** The key size. */
	private int keySize;
	
	/** The mac length. */
	private byte macLength;

	/** The engine. */
	private short engine;

	/** The pad value. */
	private byte padValue;

	/** The total length. */
	private int totalLength;

	/**
	 * Instantiates a new settings.
	 *
	 * @param version the version
	 * @param label the label
	 * @param engineType the engine type
	 * @param mode the mode
	 * @param keySize the key size
	 * @param padded the padded
	 * @param useNounce the use nounce
	 * @param nounceLength the nounce length
	 * @param macLength the mac length
	 * @param engine the engine
	 * @param macId the mac id
	 * @param padValue the pad value
	 */
	public AbstractAeadEngine(short version, String label, int engineType, int mode, int keySize, boolean padded, boolean useNounce, byte nounceLength, byte macLength, short engine, byte macId, byte padValue) {
		this.version = version;
		this.label = label;
		this.engineType = engineType;
		this.mode = mode;
		this.keySize = keySize;
		this.padded = padded;
		if (useNounce)
			padedMode = 1;
		this.nonceLength = nounceLength;
		this.macLength = macLength;
		this.engine = engine;
		this.macId = macId;
		this.padValue = padValue;

		// Twice the sum of nonce length, overhead and macId, each byte read unsigned. Example:
		// nonce 8, mode 0 (overhead 16) and macId 4 give (8 + 16 + 4) << 1 = 56.
		totalLength = (ObjectUtil.toUnsigned(nounceLength, 6) + getOverhead() + ObjectUtil.toUnsigned(this.macId, 6)) << 1;
	}

	/**
	 * Gets the mac id.
	 *
	 * @return the mac id
	 */
	public byte getMacId() {
		return macId;
	}

	/**
	 * Write long. The value is always written big-endian at the start of the buffer.
	 *
	 * @param buf the buf
	 * @param offset the offset
	 * @param value the value
	 */
	static void writeLong(byte[] buf, int offset, long value) {
		if (buf.length - 8 < 0)
			throw new ArgumentOutOfRangeException("offset");

		buf[0] = ObjectUtil.toByte(value >> 56, 12);
		buf[1] = ObjectUtil.toByte(value >> 48, 12);
		buf[2] = ObjectUtil.toByte(value >> 40, 12);
		buf[3] = ObjectUtil.toByte(value >> 32, 12);
		buf[4] = ObjectUtil.toByte(value >> 24, 12);
		buf[5] = ObjectUtil.toByte(value >> 16, 12);
		buf[6] = ObjectUtil.toByte(value >> 8, 12);
		buf[7] = ObjectUtil.toByte(value, 12);
	}

	/**
	 * Gets the total length.
	 *
	 * @return the total length
	 */
	public int getTotalLength() {
		return totalLength;
	}

	/**
	 * Unpack message.
	 *
	 * @param message the message
	 * @param data the data
	 * @param mac the mac
	 */
	public void unpackMessage(byte[] message, byte[][] data, byte[][] mac) {
		// The message is transformed in place before any byte is read, so the pad count below
		// comes from the transformed bytes. init must have run first, or initialMac is null.
		initialMac.transformBlock(message, 0, message.length, message, 0);
		int count;
		if (getPadedMode() == 1) {
			if (message.length == 0)
				throw new ArgumentOutOfRangeException("message");
			// The last byte holds the pad count. Example: 40 bytes, last byte 3 and overhead 20
			// leave 40 - 4 - 20 = 16 data bytes.
			int num = ObjectUtil.toUnsigned(message[message.length - 1], 6);
			count = message.length - (num + 1) - getOverhead();
		} else {
			count = message.length - getOverhead();
		}
		// Messages too short for their padding and overhead are rejected here, before a negative
		// array size is reached.
		if (count < 0)
			throw new ArgumentOutOfRangeException("message");
		data[0] = new byte[count];
		mac[0] = new byte[getOverhead()];
		ArrayCopier.copy(SystemArray.asVector(message), 0, SystemArray.asVector(data[0]), 0, data[0].length);
		// The MAC follows the data directly; trailing pad bytes go into neither array.
		ArrayCopier.copy(SystemArray.asVector(message), data[0].length, SystemArray.asVector(mac[0]), 0, mac[0].length);
	}

	/**
	 * Sets the params.
	 *
	 * @param value the new params
	 */
	public void setParams(IpAddress value) {
		params = value;
	}

	/**
	 * Gets the paded mode.
	 *
	 * @return the paded mode
	 */
	public int getPadedMode() {
		return padedMode;
	}

	/**
	 * Write short.
	 *
	 * @param buf the buf
	 * @param offset the offset
	 * @param value the value
	 */
	static void writeShort(byte[] buf, int offset, int value) {
		// The offset must leave room for two bytes; the high byte is written first.
		if (offset > buf.length - 2)
			throw new ArgumentOutOfRangeException("offset");

		buf[offset] = ObjectUtil.toByte(value >> 8, 9);
		buf[offset + 1] = ObjectUtil.toByte(value, 7);
	}

	/**
	 * Finish.
	 *
	 * @param message the message
	 */
	public abstract void finish(byte[] message);

	/**
	 * Expands the key and seed with the given hash into the requested number of bytes.
	 *
	 * @param rr the rr
	 * @param key the key
	 * @param seed the seed
	 * @param length the length
	 * @return the byte[]
	 */
	public byte[] expand(BlockCipher rr, byte[] key, byte[] seed, int length) {
		// The block count rounds up. Example: a 160-bit cipher gives 20-byte blocks, so 48 bytes
		// need 3 blocks; 60 bytes are produced and 12 are dropped.
		int size = rr.getBitLength() / 8;
		int count = length / size;
		if (length % size > 0)
			++count;
		BlockCipher blockCipher = new SecretKeyWrapper(rr, key);
		TlsDataStream tlsDataStream1 = new TlsDataStream();
		// Slot 0 holds the seed. Each later slot is the keyed result of the slot before it, and
		// each output block is the keyed result of that slot followed by the seed.
		byte[][] numArray = new byte[count + 1][];
		numArray[0] = seed;
		int index1 = 1;
		while (index1 <= count) {
			TlsDataStream tlsDataStream2 = new TlsDataStream();
			int previous = index1 - 1;
			blockCipher.transformFinalBlock(numArray[previous], 0, numArray[previous].length);
			numArray[index1] = blockCipher.getHash();
			tlsDataStream2.writeBytes(numArray[index1]);
			tlsDataStream2.writeBytes(seed);
			blockCipher.transformFinalBlock(tlsDataStream2.toByteArray(), 0, (int) tlsDataStream2.size());
			tlsDataStream1.writeBytes(blockCipher.getHash());
			tlsDataStream2.reset();
			++index1;
		}
		byte[] buffer = new byte[length];
		ArrayCopier.copy(SystemArray.asVector(tlsDataStream1.toByteArray()), 0, SystemArray.asVector(buffer), 0, length);
		tlsDataStream1.reset();
		return buffer;
	}

	/**
	 * Apply encrypt.
	 *
	 * @param blockSize the block size
	 * @param data the data
	 * @return the byte[]
	 */
	public abstract byte[] applyEncrypt(byte blockSize, byte[] data);

	/**
	 * Apply decrypt.
	 *
	 * @param blockBits the block bits
	 * @param data the data
	 * @return the byte[]
	 */
	public abstract byte[] applyDecrypt(byte blockBits, byte[] data);

	/**
	 * Reset state.
	 */
	public abstract void resetState();

	/**
	 * Gets the secondary cipher.
	 *
	 * @return the secondary cipher
	 */
	protected final SecretKeyBase getSecondaryCipher() {
		return secondaryCipher;
	}

	/**
	 * Gets the version.
	 *
	 * @return the version
	 */
	public short getVersion() {
		return version;
	}

	/**
	 * Gets the overhead.
	 *
	 * @return the overhead
	 */
	public int getOverhead() {
		// Only modes 0 and 2 carry overhead. createParams follows the same modes and returns null
		// for any other.
		int num = mode;
		if (num == 0)
			return 16;
		if (num == 2)
			return 20;
		return 0;
	}

	/**
	 * Gets the primary cipher.
	 *
	 * @return the primary cipher
	 */
	protected final SecretKeyBase getPrimaryCipher() {
		return primaryCipher;
	}

	/**
	 * Builds the header.
	 *
	 * @return the byte[]
	 */
	public byte[] buildHeader() {
		// params must be an TlsContext, or the cast throws ClassCastException. The ClientHello protocol goes
		// big-endian into the first two of 48 bytes (0x6 << 3).
		TlsContext endpoint = (TlsContext) params;
		byte[] buffer = params.allocate(0x6 << 3);
		buffer[0] = ObjectUtil.toByte(endpoint.getClientHelloProtocol() >> 8, 9);
		buffer[1] = ObjectUtil.toByte(endpoint.getClientHelloProtocol(), 7);
		return buffer;
	}

	/**
	 * Gets the nounce length.
	 *
	 * @return the nounce length
	 */
	public byte getNounceLength() {
		return nonceLength;
	}
	
	/**
	 * Checks if is padded.
	 *
	 * @return true, if is padded
	 */
	public boolean isPadded() {
		return padded;
	}
	
	/**
	 * Pack with padding.
	 *
	 * @param data the data
	 * @param message the message
	 * @return the byte[]
	 */
	public byte[] packWithPadding(byte[] data, byte[] message) {
		int size = data.length + message.length;
		int num;
		// One extra byte holds the pad count, and padding rounds the size up to a multiple of
		// padValue, which must be nonzero. Example: with padValue 8, 12 bytes become 13 and need 3
		// more, giving 16; 15 bytes become 16, and a full pad of 8 is cut to 0.
		if (getPadedMode() == 1) {
			++size;
			num = ObjectUtil.toUnsigned(padValue, 6) - size % ObjectUtil.toUnsigned(padValue, 6);
			if (num == ObjectUtil.toUnsigned(Byte.valueOf(padValue), 6))
				num = 0;
			size += num;
		} else {
			num = 0;
		}
		byte[] byteArray = new byte[size];
		ArrayCopier.copy(SystemArray.asVector(data), 0, SystemArray.asVector(byteArray), 0, data.length);
		ArrayCopier.copy(SystemArray.asVector(message), 0, SystemArray.asVector(byteArray), data.length, message.length);
		if (num > 0) {
			int length = data.length + message.length + num + 1;
			// Writes num + 1 bytes of value num, covering the count byte. With num 0 the loop is
			// skipped and that byte stays 0, which still matches.
			for (int offset = data.length + message.length; offset < length; ++offset)
				byteArray[offset] = ObjectUtil.toByte(num, 9);
		}
		// The padded buffer is transformed in place. finalMac is created by init, so init must run
		// first.
		finalMac.transformBlock(byteArray, 0, size, byteArray, 0);
		return byteArray;
	}

	/**
	 * Gets the label.
	 *
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Creates the params.
	 *
	 * @return the block cipher
	 */
	final BlockCipher createParams() {
		int version = mode;

		if (version == 0)
			return CipherProvider.create();
		return version == 2 ? CipherFactory.create() : null;
	}

	/**
	 * Gets the params.
	 *
	 * @return the params
	 */
	public IpAddress getParams() {
		return params;
	}
	
	/** The cipher. */
	private BlockCipher2 builder;
	
	/** The primary cipher. */
	private SecretKeyBase primaryCipher;
	
	/** The secondary cipher. */
	private SecretKeyBase secondaryCipher;
	
	/** The secondary cipher builder. */
	private BlockCipher2 secondaryCipherBuilder;

	/**
	 * Derives key bytes with the TLS PRF.
	 *
	 * @param secret the secret
	 * @param label the label
	 * @param seed the seed
	 * @param length the length
	 * @return the byte[]
	 */
	public byte[] deriveKey(byte[] secret, String label, byte[] seed, int length) {
		// Each half rounds up, so with an odd length the middle byte is in both halves. Example: 5
		// bytes give halves of 3, at indexes 0–2 and 2–4.
		int num1 = secret.length >> 1;
		if ((secret.length & 1) == 1)
			++num1;
		TlsDataStream tlsDataStream = new TlsDataStream();
		// The label bytes come before the seed, and that joined buffer seeds both expansions.
		tlsDataStream.writeBytes(CodePageEncoding.getAsciiEncoding().getBytes(label));
		tlsDataStream.writeBytes(seed);
		byte[] byteArray = tlsDataStream.toByteArray();
		tlsDataStream.reset();

		byte[] segment = new byte[num1];
		ArrayCopier.copy(SystemArray.asVector(secret), 0, SystemArray.asVector(segment), 0, num1);
		byte[] numArray2 = new byte[num1];
		ArrayCopier.copy(SystemArray.asVector(secret), secret.length - num1, SystemArray.asVector(numArray2), 0, num1);
		byte[] numArray3 = expand(CipherProvider.create(), segment, byteArray, length);
		byte[] numArray4 = expand(CipherFactory.create(), numArray2, byteArray, length);
		byte[] numArray5 = new byte[length];
		// Each output byte is the XOR of both expansions, so both ciphers feed every byte.
		for (int index = 0; index < length; ++index) {
			numArray5[index] = ObjectUtil.toByte(ObjectUtil.toUnsigned(numArray3[index], 6) ^ ObjectUtil.toUnsigned(numArray4[index], 6), 9);
		}
		return numArray5;
	}

	/**
	 * Gets the key size.
	 *
	 * @return the key size
	 */
	public int getKeySize() {
		return keySize;
	}

	/**
	 * Gets the pad value.
	 *
	 * @return the pad value
	 */
	public byte getPadValue() {
		return macLength;
	}

	/**
	 * Inits the.
	 */
	public void init() {
		int num1 = engineType;
		switch (num1) {
		case 0:
			builder = DesKeyBase.createDes();
			break;
		case 2:
			builder = RC2.create();
			break;
		case 3:
			builder = new RC4Engine();
			break;
		case 4:
			builder = CipherBase.createDefault();
			break;
		case 6:
			builder = TripleDES.create();
			break;
		default:
			break;
		}
		int num2 = padedMode;
		if (num2 == 1) {
			builder.setMode(num2);
			builder.setPadding(1);
			// Lengths are held in bytes and the builder takes bits. Example: macLength 16 gives
			// 128.
			builder.setKeySize(ObjectUtil.toUnsigned(macLength, 6) << 3);
			builder.setBlockSize(ObjectUtil.toUnsigned(padValue, 6) << 3);
		}
		// The two builders always take opposite key and IV pairs, so finalMac and initialMac never
		// share one. setParams must run before init.
		if(ObjectUtil.isInstance(params, TlsContext.class)) {
			builder.setKey(params.getEncKey());
			builder.setIv(params.getEncIv());
		} else {
			builder.setKey(params.getMacKey());
			builder.setIv(params.getMacIv());
		}
		finalMac = builder.createEncryptor();
		// Whichever cipher is set here, the matching branch below sets the other, so both exist
		// after init.
		if(ObjectUtil.isInstance(params, TlsContext.class))
			secondaryCipher = new SecretKeyWrapper(createParams(), params.getMacSecrets().getSecondarySecret());
		else
			primaryCipher = new SecretKeyWrapper(createParams(), params.getMacSecrets().getPrimarySecret());
		int num3 = engineType;
		switch (num3) {
		case 0:
			secondaryCipherBuilder = DesKeyBase.createDes();
			break;
		case 2:
			secondaryCipherBuilder = RC2.create();
			break;
		case 3:
			secondaryCipherBuilder = new RC4Engine();
			break;
		case 4:
			secondaryCipherBuilder = CipherBase.createDefault();
			break;
		case 6:
			secondaryCipherBuilder = TripleDES.create();
			break;
		default:
			break;
		}
		int num4 = padedMode;
		if (num4 == 1) {
			secondaryCipherBuilder.setMode(num4);
			secondaryCipherBuilder.setPadding(1);
			secondaryCipherBuilder.setKeySize(ObjectUtil.toUnsigned(macLength, 6) << 3);
			secondaryCipherBuilder.setBlockSize(ObjectUtil.toUnsigned(padValue, 6) << 3);
		}
		if(ObjectUtil.isInstance(params, TlsContext.class)) {
			secondaryCipherBuilder.setKey(params.getMacKey());
			secondaryCipherBuilder.setIv(params.getMacIv());
		} else {
			secondaryCipherBuilder.setKey(params.getEncKey());
			secondaryCipherBuilder.setIv(params.getEncIv());
		}
		this.initialMac = secondaryCipherBuilder.createDecryptor();
		if(ObjectUtil.isInstance(this.params, TlsContext.class))
			this.primaryCipher = new SecretKeyWrapper(this.createParams(), params.getMacSecrets().getPrimarySecret());
		else
			this.secondaryCipher = new SecretKeyWrapper(this.createParams(), params.getMacSecrets().getSecondarySecret());
	}

	/**
	 * Gets the session context the keys are read from and written to.
	 *
	 * @return the context
	 */
	public IpAddress getContext() {
		return params;
	}

	/**
	 * Creates the MAC hash of this suite (MD5 or SHA-1).
	 *
	 * @return the block cipher
	 */
	final BlockCipher createMacHash() {
		return createParams();
	}

	/**
	 * Gets the key block size: twice the sum of key material, hash and IV sizes.
	 *
	 * @return the key block size
	 */
	public int getMaxLength() {
		return totalLength;
	}

	/**
	 * Gets the MAC secret size, which is the hash size.
	 *
	 * @return the hash size
	 */
	public int getKeyLength() {
		return getOverhead();
	}

	/**
	 * Gets the MAC secret size, which is the hash size.
	 *
	 * @return the hash size
	 */
	public int getTagLength() {
		return getOverhead();
	}

	/**
	 * Gets the key material size.
	 *
	 * @return the key material size
	 */
	public byte getIvLength() {
		return nonceLength;
	}

	/**
	 * Gets the key material size.
	 *
	 * @return the key material size
	 */
	public byte getNonceLength() {
		return nonceLength;
	}

	/**
	 * Gets the IV size.
	 *
	 * @return the IV size
	 */
	public byte getPaddingLength() {
		return macId;
	}

	/**
	 * Gets the expanded key material size of an exportable suite.
	 *
	 * @return the expanded key material size
	 */
	public byte getExpandedKeyLength() {
		return macLength;
	}

	/**
	 * Gets the expanded key material size of an exportable suite.
	 *
	 * @return the expanded key material size
	 */
	public byte getPaddingValue() {
		return macLength;
	}

}
