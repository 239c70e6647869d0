/*
 * Implements the record layer's cryptography: deriving key bytes, building a pre-master secret,
 * and encrypting or decrypting padded records that carry a MAC. The constructor fixes the suite
 * settings. setContext must run before initCiphers, buildHeader or getVerifyData, because each of
 * them reads the ProtocolContext. initCiphers builds one cipher for each direction from context
 * keys and keeps an encryptor and a decryptor, which padPlaintext and splitPayload then use.
 * prfExpand and pHash stretch a secret, label and seed to a requested length with HMAC over MD5
 * and SHA-1, and subclasses supply initKey, encrypt, decrypt and reset.
 */
package app.net.session;

import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.PrimitiveArrays;
import app.crypto.cipher.BlockCipher2;
import app.crypto.cipher.CipherBase;
import app.crypto.cipher.CryptoTransform;
import app.crypto.cipher.DesKeyBase;
import app.crypto.cipher.DigestAlgorithm;
import app.crypto.cipher.HashAlgorithm;
import app.crypto.cipher.KeyedCipherBase;
import app.crypto.cipher.RC2;
import app.crypto.cipher.SHA1;
import app.crypto.cipher.TripleDES;
import app.crypto.rsa.HMac;
import app.crypto.rsa.RC4Engine;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import encoding.charset.CodePage;

public abstract class RecordCipher {
	/**
	 * HMac built by initCiphers from createMacEngine and the pending state's getMacSize value;
	 * subclasses read it through getWriteCipher.
	 */
	private KeyedCipherBase writeCipher;
	private ProtocolContext context;
	/**
	 * Cipher chosen by suiteType in initCiphers; its encryptor is stored in decryptMac.
	 */
	private BlockCipher2 encryptDigest;
	/**
	 * Decryptor made from decryptDigest; splitPayload runs it over incoming data in place.
	 */
	private CryptoTransform encryptMac;
	/**
	 * HMac built by initCiphers from createMacEngine and the pending state's getKeySize value;
	 * subclasses read it through getReadCipher.
	 */
	private KeyedCipherBase readCipher;
	private BlockCipher2 decryptDigest;
	/**
	 * Encryptor made from encryptDigest; padPlaintext runs it over the padded record.
	 */
	private CryptoTransform decryptMac;
	private short protocolVersion;
	private String protocolName;
	private int suiteType;
	private int hashType;
	private int keyLength;
	private boolean explicitNonce;
	/**
	 * 1 when the constructor gets tls true, otherwise 0; it switches on block padding in
	 * padPlaintext, pad-length parsing in splitPayload and the mode and size setup in initCiphers.
	 */
	private int tlsFlag;
	private byte firstByte;
	private byte secondByte;
	private short payloadLength;
	private byte thirdByte;
	private byte padByte;
	private int macLength;
	public static byte[] EMPTY_BYTES = new byte[0];
	
	public RecordCipher(short protocolVersion, String protocolName, int suiteType, int hashType, int keyLength, boolean explicitNonce, boolean tls, byte firstByte, byte secondByte, short payloadLength, byte thirdByte, byte padByte) {
		this.protocolVersion = protocolVersion;
		this.protocolName = protocolName;
		this.suiteType = suiteType;
		this.hashType = hashType;
		this.keyLength = keyLength;
		this.explicitNonce = explicitNonce;
		if(tls) {
			this.tlsFlag = 1;
		}

		this.firstByte = firstByte;
		this.secondByte = secondByte;
		this.payloadLength = payloadLength;
		this.thirdByte = thirdByte;
		this.padByte = padByte;
		// The shift applies to the whole sum, since + binds tighter than <<; with both bytes
		// converting to 0 and hashType 2 this gives (0 + 20 + 0) << 1 = 40.
		this.macLength = TypeUtil.toUnsigned(firstByte, 6) + this.computeMacLength() + TypeUtil.toUnsigned(this.thirdByte, 6) << 1;
	}

	static void putShort(byte[] buffer, int offset, short value) {
		// The offset must leave room for two bytes, otherwise ArgumentRangeException is thrown.
		if(offset > buffer.length - 2) {
			throw new ArgumentRangeException("offset");
		} else {
			// High byte first, so 0x0301 is stored as 0x03 then 0x01.
			buffer[offset] = TypeUtil.toByte(value >> 8, 9);
			buffer[offset + 1] = TypeUtil.toByte(value, 7);
		}
	}

	// Writes the value big-endian at the start of the buffer.
	static void putLong(byte[] buffer, int offset, long value) {
		// The only check is that the buffer holds at least 8 bytes.
		if(buffer.length - 8 < 0) {
			throw new ArgumentRangeException("offset");
		} else {
			buffer[0] = TypeUtil.toByte(value >> 56, 12);
			buffer[1] = TypeUtil.toByte(value >> 48, 12);
			buffer[2] = TypeUtil.toByte(value >> 40, 12);
			buffer[3] = TypeUtil.toByte(value >> 32, 12);
			buffer[4] = TypeUtil.toByte(value >> 24, 12);
			buffer[5] = TypeUtil.toByte(value >> 16, 12);
			buffer[6] = TypeUtil.toByte(value >> 8, 12);
			buffer[7] = TypeUtil.toByte(value, 12);
		}
	}

	public byte[] buildHeader() {
		ProtocolContext context = this.context;
		// The cast throws ClassCastException when the context is not a SessionRecord.
		SessionRecord record = (SessionRecord) context;
		byte[] header = context.generateRandomBytes(48);
		// The first two of the 48 random bytes are replaced by the record state, high byte first.
		header[0] = TypeUtil.toByte(record.getState() >> 8, 9);
		header[1] = TypeUtil.toByte(record.getState(), 7);
		return header;
	}

	public ProtocolContext getContext() {
		return this.context;
	}

	public abstract void initKey(byte[] key);

	/**
	 * A new pre-master secret: the protocol version followed by 46 random bytes.
	 */
	public byte[] getVerifyData() {
		DataStream stream = new DataStream();
		stream.writeShort(this.context.getVersionCode());
		stream.writeBytes(this.context.generateRandomBytes(46));
		byte[] preMasterSecret = stream.toByteArray();
		// The array is taken from the stream before reset is called.
		stream.reset();
		return preMasterSecret;
	}

	/**
	 * Derives the master secret from the pre-master secret; see initKey.
	 */
	public void setVerifyData(byte[] preMasterSecret) {
		initKey(preMasterSecret);
	}

	public abstract void reset();

	public int getKeyLength() {
		return this.keyLength;
	}

	public void setContext(ProtocolContext value) {
		this.context = value;
	}

	public String getProtocolName() {
		return this.protocolName;
	}

	public void splitPayload(byte[] data, byte[][] payload, byte[][] mac) {
		// Decrypts the whole buffer in place before the payload and MAC are split apart.
		this.encryptMac.processBytes(data, 0, data.length, data, 0);
		int length;
		if(this.getTlsFlag() == 1) {
			// With tlsFlag set, the last byte gives the pad length; e.g. 48 bytes ending in 7 with
			// a 20-byte MAC leave 48 - 8 - 20 = 20 payload bytes, with the MAC at 20..39.
			length = TypeUtil.toUnsigned(data[data.length - 1], 6);
			length = data.length - (length + 1) - this.computeMacLength();
		} else {
			length = data.length - this.computeMacLength();
		}

		// Results go back through payload[0] and mac[0]; a negative length makes this allocation
		// throw NegativeArraySizeException.
		payload[0] = new byte[length];
		mac[0] = new byte[this.computeMacLength()];
		PrimitiveArrays.copyElements(DynamicArray.wrap(data), 0, DynamicArray.wrap(payload[0]), 0, payload[0].length);
		PrimitiveArrays.copyElements(DynamicArray.wrap(data), payload[0].length, DynamicArray.wrap(mac[0]), 0, mac[0].length);
	}

	// Expands each half of the secret with a different hash and XORs the results.
	public byte[] prfExpand(byte[] secret, String label, byte[] seed, int size) {
		// half is the length rounded up, so an odd secret gives overlapping halves: 5 bytes give
		// half 3, bytes 0..2 and bytes 2..4.
		int half = secret.length >> 1;
		if((secret.length & 1) == 1) {
			++half;
		}

		DataStream accumulator = new DataStream();
		accumulator.writeBytes(CodePage.getASCII().encodeString(label));
		accumulator.writeBytes(seed);
		// From here on the seed is the ASCII label followed by the caller's seed.
		seed = accumulator.toByteArray();
		accumulator.reset();
		byte[] firstHalf = new byte[half];
		DynamicArray source = DynamicArray.wrap(secret);
		DynamicArray target = DynamicArray.wrap(firstHalf);
		int index = 0;
		PrimitiveArrays.copyElements(source, 0, target, 0, half);
		byte[] secondHalf = new byte[half];
		PrimitiveArrays.copyElements(DynamicArray.wrap(secret), secret.length - half, DynamicArray.wrap(secondHalf), 0, half);
		// Both streams are size bytes long, so the XOR loop below can index them up to size.
		byte[] firstHash = this.pHash(DigestAlgorithm.createMd5(), firstHalf, seed, size);
		byte[] secondHash = this.pHash(SHA1.create(), secondHalf, seed, size);
		byte[] result = new byte[size];

		for(; index < size; ++index) {
			result[index] = TypeUtil.toByte(TypeUtil.toUnsigned(firstHash[index], 6) ^ TypeUtil.toUnsigned(secondHash[index], 6), 9);
		}

		return result;
	}

	public boolean isExplicitNonce() {
		return this.explicitNonce;
	}

	public byte getFirstByte() {
		return this.firstByte;
	}

	public int getTlsFlag() {
		return this.tlsFlag;
	}

	// Joins both arrays, pads to the block size when tlsFlag is set, and encrypts in place.
	public byte[] padPlaintext(byte[] prefix, byte[] suffix) {
		int length = prefix.length + suffix.length;
		int padding;
		if(this.getTlsFlag() == 1) {
			// Counts the pad-length byte that is written after the padding.
			++length;
			// padByte is the block length here, so it must be nonzero when tlsFlag is set or the
			// modulo throws; e.g. padByte 8 with 30 data bytes gives length 31, padding 1, total
			// 32.
			padding = TypeUtil.toUnsigned(this.padByte, 6) - length % TypeUtil.toUnsigned(this.padByte, 6);
			// A full block of padding collapses to none; 15 data bytes with padByte 8 give length
			// 16 and padding 0, and the last byte stays 0 from allocation.
			if(padding == TypeUtil.toUnsigned(Byte.valueOf(this.padByte), 6)) {
				padding = 0;
			}

			length += padding;
		} else {
			padding = 0;
		}

		byte[] result = new byte[length];
		PrimitiveArrays.copyElements(DynamicArray.wrap(prefix), 0, DynamicArray.wrap(result), 0, prefix.length);
		PrimitiveArrays.copyElements(DynamicArray.wrap(suffix), 0, DynamicArray.wrap(result), prefix.length, suffix.length);
		if(padding > 0) {
			int start;
			// Writes padding + 1 bytes of value padding, so the final byte also states the pad
			// length.
			for(int i = start = prefix.length + suffix.length; i < start + padding + 1; ++i) {
				result[i] = TypeUtil.toByte(padding, 9);
			}
		}

		// Encrypts in place with the encryptor built in initCiphers, which must already have run.
		this.decryptMac.processBytes(result, 0, length, result, 0);
		return result;
	}

	final HashAlgorithm createMacEngine() {
		int type = this.hashType;
		// hashType 0 selects MD5 and 2 selects SHA-1; any other value returns null, matching
		// computeMacLength's 0.
		if(type != 0) {
			return type != 2 ? null : SHA1.create();
		} else {
			return DigestAlgorithm.createMd5();
		}
	}

	public abstract byte[] encrypt(byte type, byte[] data);

	public byte getThirdByte() {
		return this.thirdByte;
	}

	// Chains HMAC rounds over the seed until size bytes have been produced.
	public byte[] pHash(HashAlgorithm hashAlgorithm, byte[] secret, byte[] seed, int size) {
		// Divides getHashSize by 8; for SHA-1, whose output is 160 bits, that gives 20.
		int hashSize = hashAlgorithm.getHashSize() / 8;
		// Rounds up: size 48 with 20-byte hashes needs 3 rounds, giving 60 bytes that are cut to
		// 48 below.
		int loopCount = size / hashSize;
		
		if(size % hashSize > 0) {
			++loopCount;
		}

		HashAlgorithm hmac = new HMac(hashAlgorithm, secret);
		DataStream accumulator1 = new DataStream();
		byte[][] seeds = new byte[loopCount + 1][];
		seeds[0] = seed;

		// Each round hashes the previous chain value to get the next one, then hashes that value
		// followed by the original seed to get the output block.
		for(int i = 1; i <= loopCount; ++i) {
			DataStream accumulator2 = new DataStream();
			int k = i - 1;
			hmac.update(seeds[k], 0, seeds[k].length);
			seeds[i] = hmac.getHash();
			accumulator2.writeBytes(seeds[i]);
			accumulator2.writeBytes(seed);
			hmac.update(accumulator2.toByteArray(), 0, (int) TypeUtil.toUnsigned(accumulator2.getLength(), 11));
			accumulator1.writeBytes(hmac.getHash());
			accumulator2.reset();
		}

		byte[] result = new byte[size];
		// Only the first size bytes of the concatenated blocks are kept.
		PrimitiveArrays.copyElements(DynamicArray.wrap(accumulator1.toByteArray()), 0, DynamicArray.wrap(result), 0, size);
		accumulator1.reset();
		return result;
	}

	public short getProtocolVersion() {
		return this.protocolVersion;
	}

	public byte getSecondByte() {
		return this.secondByte;
	}

	public int getMacLength() {
		return this.macLength;
	}

	public abstract byte[] decrypt(byte type, byte[] data);

	public int computeMacLength() {
		int type = this.hashType;
		if(type != 0) {
			// Lengths match the digest chosen by createMacEngine: 16 for MD5, 20 for SHA-1, 0
			// otherwise.
			return type != 2 ? 0 : 20;
		} else {
			return 16;
		}
	}

	public void initCiphers() {
		int type = this.suiteType;
		BlockCipher2 cipher;
		// suiteType 0 picks DES, 2 RC2, 3 RC4Engine, 4 the CipherBase default and 6 TripleDES;
		// other values assign no cipher here.
		if(type != 0) {
			switch(type) {
			case 2:
				cipher = RC2.create();
				this.encryptDigest = cipher;
				break;
			case 3:
				cipher = new RC4Engine();
				this.encryptDigest = cipher;
				break;
			case 4:
				cipher = CipherBase.createDefault();
				this.encryptDigest = cipher;
				break;
			case 6:
				cipher = TripleDES.create();
				this.encryptDigest = cipher;
				break;
			}
		} else {
			cipher = DesKeyBase.createDes();
			this.encryptDigest = cipher;
		}

		// With tlsFlag set, block size comes from secondByte and key size from padByte, each
		// multiplied by 8 through the shift.
		if(this.tlsFlag == 1) {
			this.encryptDigest.setMode(1);
			this.encryptDigest.setPadding(1);
			this.encryptDigest.setBlockSize(TypeUtil.toUnsigned(this.secondByte, 6) << 3);
			this.encryptDigest.setKeySize(TypeUtil.toUnsigned(this.padByte, 6) << 3);
		}

		// A SessionRecord context keys this side with the handshake hash and pre-master secret and
		// the other side with the certificate bytes and MAC key; any other context swaps the two
		// sets.
		if(TypeUtil.isInstance(this.context, SessionRecord.class)) {
			this.encryptDigest.setIv(this.context.getHandshakeHash());
			this.encryptDigest.setKey(this.context.getPreMasterSecret());
		} else {
			this.encryptDigest.setIv(this.context.getCertificateBytes());
			this.encryptDigest.setKey(this.context.getMacKey());
		}

		this.decryptMac = this.encryptDigest.createEncryptor();
		// Either branch ends with readCipher from getKeySize and writeCipher from getMacSize; only
		// the order in which they are built differs.
		if(TypeUtil.isInstance(this.context, SessionRecord.class)) {
			this.readCipher = new HMac(this.createMacEngine(), this.context.getPendingState().getKeySize());
		} else {
			this.writeCipher = new HMac(this.createMacEngine(), this.context.getPendingState().getMacSize());
		}

		// Builds the second cipher with the same suiteType rules, so both directions use the same
		// algorithm.
		type = this.suiteType;
		if(type != 0) {
			switch(type) {
			case 2:
				cipher = RC2.create();
				this.decryptDigest = cipher;
				break;
			case 3:
				cipher = new RC4Engine();
				this.decryptDigest = cipher;
				break;
			case 4:
				cipher = CipherBase.createDefault();
				this.decryptDigest = cipher;
				break;
			case 6:
				cipher = TripleDES.create();
				this.decryptDigest = cipher;
				break;
			}
		} else {
			cipher = DesKeyBase.createDes();
			this.decryptDigest = cipher;
		}

		if(this.tlsFlag == 1) {
			this.decryptDigest.setMode(1);
			this.decryptDigest.setPadding(1);
			this.decryptDigest.setBlockSize(TypeUtil.toUnsigned(this.secondByte, 6) << 3);
			this.decryptDigest.setKeySize(TypeUtil.toUnsigned(this.padByte, 6) << 3);
		}

		if(TypeUtil.isInstance(this.context, SessionRecord.class)) {
			this.decryptDigest.setIv(this.context.getCertificateBytes());
			this.decryptDigest.setKey(this.context.getMacKey());
		} else {
			this.decryptDigest.setIv(this.context.getHandshakeHash());
			this.decryptDigest.setKey(this.context.getPreMasterSecret());
		}

		this.encryptMac = this.decryptDigest.createDecryptor();
		if(TypeUtil.isInstance(this.context, SessionRecord.class)) {
			this.writeCipher = new HMac(this.createMacEngine(), this.context.getPendingState().getMacSize());
		} else {
			this.readCipher = new HMac(this.createMacEngine(), this.context.getPendingState().getKeySize());
		}
	}

	protected final KeyedCipherBase getReadCipher() {
		return this.readCipher;
	}

	protected final KeyedCipherBase getWriteCipher() {
		return this.writeCipher;
	}
}
