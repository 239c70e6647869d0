/*
 * Parses an X.509 certificate from DER or PEM bytes, or copies the fields of a JDK
 * X509Certificate, into plain fields that the getters return. The constructor walks the DER tree
 * once and fills every field that later methods read. The signature algorithm OID is looked up in
 * one shared index table, and three switches use that index to pick the digest engine, the layout
 * of the raw signature and the hash name passed to the verifier. Verification runs from verify to
 * verifyRsa or verifyDsa, which pass getTbsDigest and getSignatureValue to a verifier. Key objects
 * built from the stored key bytes are cached in two fields, and setting either one to a non-null
 * value clears the other.
 */
package cert.path.x500;

import app.collect.StringIndex;
import crypto.digest.asn1.Asn1Converter;
import crypto.digest.asn1.DerValue;
import crypto.digest.asn1.MessageDigest;
import crypto.digest.asn1.ArgumentException;
import app.pak.logging.LogBridge;
import app.array.ArrayCopier;
import app.array.ArrayUtils2;
import app.array.ByteMath;
import app.array.DateTime;
import app.array.NotSupportedException;
import app.array.NullArgumentException;
import app.array.NumberParser;
import app.array.StringUtil;
import app.array.SystemArray;
import app.array.SystemException;
import app.crypto.tripledes.AsymmetricAlgorithm;
import app.crypto.tripledes.BlockCipher;
import app.crypto.tripledes.CertException;
import app.crypto.tripledes.CipherProvider;
import app.crypto.tripledes.Disposable2;
import app.crypto.tripledes.DsaAlgorithm;
import app.crypto.tripledes.RsaVerifier;
import app.crypto.tripledes.KeyParameterHolder;
import app.crypto.tripledes.RsaAlgorithm;
import app.crypto.tripledes.RsaParameters;
import app.crypto.tripledes.RsaPrivateKey;
import app.crypto.tripledes.DsaVerifier;
import app.crypto.tripledes.Sha384Algorithm;
import app.crypto.tripledes.Sha512Digest;
import app.crypto.tripledes.SignatureEngine;
import app.crypto.tripledes.ViewBox;
import app.array.text.CodePageEncoding;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

public class X509Cert {
	/**
	 * The single message used for every parse failure, whether it comes from PEM decoding, a wrong
	 * tag or a SystemException thrown by the DER reader.
	 */
	private static String invalidCertMessage = StringUtil.format("Input data cannot be coded as a valid certificate.");

	/**
	 * The position of each OID in this list is the case number used by the switches in
	 * getTbsDigest, getSignatureValue and verifyRsa, so reordering or inserting entries changes
	 * all three at once. An OID not in the list gives the default branch.
	 */
	private static final StringIndex algorithmIndex = new StringIndex("1.2.840.113549.1.1.2",
			"1.2.840.113549.1.1.3", "1.2.840.113549.1.1.4", "1.2.840.113549.1.1.5", "1.3.14.3.2.29",
			"1.2.840.10040.4.3", "1.2.840.113549.1.1.11", "1.2.840.113549.1.1.12", "1.2.840.113549.1.1.13");

	/**
	 * Cached DSA key built lazily by getSignatureEngine or set directly. It is cleared when a
	 * non-null RSA key is set.
	 */
	private DsaAlgorithm algorithmCache;
	private RsaAlgorithm rsaKey;
	/**
	 * Digest of the to-be-signed part, computed once by getTbsDigest and then returned as copies.
	 */
	private byte[] tbsDigest;

	/**
	 * Used only by fromCertificate, which fills the fields itself and leaves certDer null.
	 */
	private X509Cert()
	{
	}
	/** Constructs a X509Cert object from the binary or text (PEM) certificate encoding. */
	public X509Cert(byte[] dataIn) {
		// A null input leaves every field at its default, so the getters return null, 0 or the
		// default DateTime.
		if (dataIn == null) {
			return;
		}
		// Input whose first byte is not 0x30 (the DER SEQUENCE tag) is treated as PEM text. The
		// Base64 between the CERTIFICATE header and trailer replaces dataIn before DER parsing.
		// Empty input skips this branch.
		if (((dataIn.length > 0) && (dataIn[0] != 0x30))) {
			try {
				String s = CodePageEncoding.getAsciiEncoding().getString(dataIn);
				String CERT_HEADER = "-----BEGIN {0}-----";
				String CERT_TRAILER = "-----END {0}-----";
				String BEGIN_HEADER = StringUtil.format(CERT_HEADER, "CERTIFICATE");
				String END_TRAILER = StringUtil.format(CERT_TRAILER, "CERTIFICATE");
				int certDataStart = StringUtil.indexOf(s, BEGIN_HEADER) + BEGIN_HEADER.length();
				// decode the text between the PEM header and trailer
				dataIn = NumberParser.fromBase64String(StringUtil.substring(s, certDataStart,
						StringUtil.indexOf(s, END_TRAILER, certDataStart) - certDataStart));
			} catch (SystemException ex) {
				throw new CertException(invalidCertMessage, ex);
			}
		}
		try {
			this.certDer = new DerValue(dataIn);
			if (this.certDer.getTag() != 0x30) {
				throw new CertException(invalidCertMessage);
			}
			// If the first child is itself a SEQUENCE, the input is a full certificate (tbs,
			// algorithm, signature) and the tbs part is child 0. Otherwise the outer value is
			// treated as the tbs part.
			DerValue tbsCert = (this.certDer.getChild(0).getTag() != 0x30) ? this.certDer
					: this.certDer.getChild(0);
			DerValue child = tbsCert.getChild(0);
			int baseIndex = 0;
			this.version = 1;
			// The optional explicit [0] tag holds the encoded version number, which is zero-based.
			// An encoded 2 gives version 3. When the tag is present, every later field shifts one
			// position to the right, tracked by baseIndex.
			if (((child.getTag() & 0xFF) == 0xA0) && child.getChildCount() > 0) {
				this.version += child.getChild(0).getBytes()[0];
				baseIndex = 1;
			}

			child = tbsCert.getChild(baseIndex++);
			if (child.getTag() != 0x02) {
				throw new CertException(invalidCertMessage);
			}
			this.serialNumber = child.getBytes();
			// Serial bytes are stored reversed, in least-significant-first order. Example: 01 02
			// 03 becomes 03 02 01. fromCertificate stores the BigInteger bytes without reversing
			// them.
			ArrayUtils2.reverseBytes(this.serialNumber, 0, this.serialNumber.length);
			// skip the signature algorithm
			baseIndex++;
			this.issuerDer = tbsCert.getChildWithTag(baseIndex++, (byte) 0x30);
			this.issuerName = DistinguishedNameFormatter.formatName(this.issuerDer);
			child = tbsCert.getChildWithTag(baseIndex++, (byte) 0x30);
			this.notBefore = Asn1Converter.parseTime(child.getChild(0));
			this.notAfter = Asn1Converter.parseTime(child.getChild(1));
			this.subjectDer = tbsCert.getChildWithTag(baseIndex++, (byte) 0x30);
			this.subjectName = DistinguishedNameFormatter.formatName(this.subjectDer);
			child = tbsCert.getChildWithTag(baseIndex++, (byte) 0x30);
			DerValue subChild = child.getChildWithTag(0, (byte) 0x30);
			DerValue algOid = subChild.getChildWithTag(0, (byte) 0x06);
			this.publicKeyAlgorithm = Asn1Converter.toOid(algOid);
			DerValue params = subChild.getChild(1);
			// The parameters are kept in encoded form only when the AlgorithmIdentifier has a
			// second element. getSignatureEngine later parses them as the DSA p, q and g values.
			this.algorithmParams = subChild.getChildCount() > 1 ? params.getEncoded() : null;

			subChild = child.getChildWithTag(1, (byte) 0x03);
			// The first byte of a BIT STRING counts the unused bits, so it is skipped. A 271-byte
			// value yields 270 key bytes.
			int length = subChild.getLength() - 1;
			this.publicKeyBits = new byte[length];
			ArrayCopier.copy(SystemArray.asVector(subChild.getBytes()), 1, SystemArray.asVector(this.publicKeyBits), 0,
					length);
			// Child 2 of the outer sequence is the signature BIT STRING, trimmed of its
			// unused-bits byte in the same way as the key.
			byte[] signBytes = this.certDer.getChild(2).getBytes();
			length = signBytes.length - 1;
			this.signature = new byte[length];
			ArrayCopier.copy(SystemArray.asVector(signBytes), 1, SystemArray.asVector(this.signature), 0, length);
			// The outer signature algorithm is read only when the input is a full certificate.
			// Otherwise signatureAlgorithmOid stays null and the algorithm switches take their
			// default branch.
			if (this.certDer.getChild(0).getTag() == 0x30) {
				DerValue algSeq = this.certDer.getChild(1);
				this.signatureAlgorithmOid = Asn1Converter
						.toOid(algSeq.getChildWithTag(0, (byte) 0x06));
				DerValue algParams = algSeq.getChild(1);
				if (algParams != null) {
					this.signatureAlgParams = algParams.getEncoded();
				} else {
					this.signatureAlgParams = null;
				}
			}
			// The optional [1] and [2] unique IDs and the [3] extensions follow in order. Each one
			// found advances baseIndex, so the next lookup starts past it.
			DerValue uidSeq = tbsCert.getChildWithTag(baseIndex, (byte) 0x81);
			if (uidSeq != null) {
				++baseIndex;
				this.issuerUniqueId = uidSeq.getBytes();
			}
			uidSeq = tbsCert.getChildWithTag(baseIndex, (byte) 0x82);
			if (uidSeq != null) {
				++baseIndex;
				this.subjectUniqueId = uidSeq.getBytes();
			}
			DerValue extensionSeq = tbsCert.getChildWithTag(baseIndex, (byte) 0xA3);
			// The extensions wrapper is created even when the tag is absent or malformed, so
			// getExtensions never returns null for a parsed certificate.
			if (extensionSeq != null && extensionSeq.getChildCount() == 1) {
				this.extensions = new CertificateExtensions(extensionSeq.getChild(0));
			} else {
				this.extensions = new CertificateExtensions(null);
			}
			this.encodedCertificate = dataIn.clone();
		} catch (SystemException e) {
			throw new CertException(invalidCertMessage, e);
		}
	}

	/**
	 * Removes one leading zero byte, the sign padding that DER adds to positive integers whose top
	 * bit is set. The array must not be empty.
	 */
	private static byte[] stripLeadingZero(byte[] bytes) {
		if (bytes[0] == 0) {
			byte[] newBytes = new byte[bytes.length - 1];
			ArrayCopier.copy(SystemArray.asVector(bytes), 1, SystemArray.asVector(newBytes), 0, newBytes.length);
			return newBytes;
		}
		return bytes;
	}

	/**
	 * Always verifies with SHA1, even though getTbsDigest chooses its engine from the signature
	 * OID.
	 */
	private boolean verifyDsa(DsaAlgorithm key) {
		DsaVerifier sig = new DsaVerifier(key);
		sig.init("SHA1");
		return sig.verify(this.getTbsDigest(), this.getSignatureValue());
	}

	public static X509Cert fromCertificate(X509Certificate certIn) {
		// The DER tree is left null, so getTbsDigest returns null for certificates built here.
		X509Cert cert = new X509Cert();
		cert.certDer = null;
		try {
			cert.encodedCertificate = certIn.getEncoded();
		} catch (CertificateEncodingException e) {
			LogBridge.debug(e.toString(), e);
		}
		cert.notBefore = DateTime.fromDate(certIn.getNotBefore());
		cert.notAfter = DateTime.fromDate(certIn.getNotAfter());
		cert.issuerDer = new DerValue(certIn.getIssuerX500Principal().getEncoded());
		cert.issuerName = certIn.getIssuerX500Principal().getName();
		cert.publicKeyAlgorithm = certIn.getPublicKey().getAlgorithm();
		// The JDK name "RSA" is replaced with its OID, so this value matches what the DER
		// constructor stores.
		if (certIn.getPublicKey().getAlgorithm().equals("RSA")) {
			cert.publicKeyAlgorithm = "1.2.840.113549.1.1.1";
		}
		// Both algorithmParams and publicKeyBits receive the whole encoded public key, unlike the
		// DER constructor, which stores the parameters and the raw key bits separately.
		cert.algorithmParams = certIn.getPublicKey().getEncoded();
		cert.subjectDer = new DerValue(certIn.getSubjectX500Principal().getEncoded());
		cert.subjectName = certIn.getSubjectX500Principal().getName();
		cert.publicKeyBits = certIn.getPublicKey().getEncoded();
		cert.signature = certIn.getSignature();
		cert.signatureAlgorithmOid = certIn.getSigAlgOID();
		cert.signatureAlgParams = certIn.getSigAlgParams();
		cert.version = certIn.getVersion();
		cert.serialNumber = certIn.getSerialNumber().toByteArray();
		cert.extensions = CertificateExtensions.fromCertificate(certIn);
		return cert;
	}

	public CertificateExtensions getExtensions() {
		return this.extensions;
	}

	public byte[] getSerialNumber() {
		// Getters for arrays return copies, so callers cannot change the cached state.
		return this.serialNumber == null ? null : this.serialNumber.clone();
	}

	public DsaAlgorithm getSignatureEngine() {
		// Throws a CertException when the parameters are missing, which isSelfSigned catches and
		// turns into false.
		if (this.algorithmParams == null) {
			throw new CertException("Missing key algorithm parameters.");
		}
		if (this.algorithmCache == null) {
			KeyParameterHolder descriptor = new KeyParameterHolder();
			DerValue keyBits = new DerValue(this.publicKeyBits);
			// The key bits must be a single INTEGER y, and the parameters must be a SEQUENCE of
			// three INTEGERs p, q and g. On any other shape, null is returned and nothing is
			// cached, so the parse is repeated on the next call.
			if (keyBits.getTag() != 0x02) {
				return null;
			}
			descriptor.y = stripLeadingZero(keyBits.getBytes());
			DerValue params = new DerValue(this.algorithmParams);
			if (params.getTag() != 0x30 || params.getChildCount() < 3
					|| params.getChild(0).getTag() != 0x02 || params.getChild(1).getTag() != 0x02
					|| params.getChild(2).getTag() != 0x02) {
				return null;
			}
			descriptor.p = stripLeadingZero(params.getChild(0).getBytes());
			descriptor.q = stripLeadingZero(params.getChild(1).getBytes());
			descriptor.g = stripLeadingZero(params.getChild(2).getBytes());
			// The key size in bits comes from the byte length of y after the leading zero is
			// stripped. Example: a 128-byte y gives 1024.
			this.algorithmCache = new SignatureEngine(descriptor.y.length * 8);
			this.algorithmCache.importParameters(descriptor);
		}
		return this.algorithmCache;
	}

	public DateTime getNotBefore() {
		return this.notBefore;
	}

	public DerValue getIssuerDer() {
		return this.issuerDer;
	}

	public byte[] getTbsDigest() {
		if (this.tbsDigest == null) {
			BlockCipher digestEngine = null;
			// Cases 3, 4 and 5 fall through to share one engine. An OID not in the table returns
			// null before any hashing is done.
			switch (algorithmIndex.indexOf(this.signatureAlgorithmOid)) {
			case 0: // "1.2.840.113549.1.1.2"
				digestEngine = MessageDigest.getDefaultInstance();
				break;

			case 1: // "1.2.840.113549.1.1.3"
				digestEngine = ArgumentException.create();
				break;

			case 2: // "1.2.840.113549.1.1.4"
				digestEngine = CipherProvider.create();
				break;

			case 3: // "1.2.840.113549.1.1.5"
				;
			case 4: // "1.3.14.3.2.29"
				;
			case 5: // "1.2.840.10040.4.3"
				digestEngine = Disposable2.create();
				break;

			case 6: // "1.2.840.113549.1.1.11"
				digestEngine = ViewBox.create();
				break;

			case 7: // "1.2.840.113549.1.1.12"
				digestEngine = Sha384Algorithm.create();
				break;

			case 8: // "1.2.840.113549.1.1.13"
				digestEngine = Sha512Digest.getSha512Instance();
				break;

			default:
				return null;
			}
			if (this.certDer == null || this.certDer.getChildCount() <= 0) {
				return null;
			}
			// Only child 0 of the outer sequence, the encoded to-be-signed part, is hashed, not
			// the whole certificate.
			byte[] derBytes = this.certDer.getChild(0).getEncoded();
			this.tbsDigest = digestEngine.computeHash(derBytes, 0, derBytes.length);
		}
		return this.tbsDigest.clone();
	}

	public byte[] getPublicKeyBits() {
		return this.publicKeyBits == null ? null : this.publicKeyBits.clone();
	}

	public DateTime getNotAfter() {
		return this.notAfter;
	}

	public int getVersion() {
		return this.version;
	}

	public byte[] getSignatureValue() {
		if (this.signature == null) {
			return null;
		}
		switch (algorithmIndex.indexOf(this.signatureAlgorithmOid)) {
		case 0: // "1.2.840.113549.1.1.2"
			;
		case 1: // "1.2.840.113549.1.1.3"
			;
		case 2: // "1.2.840.113549.1.1.4"
			;
		case 3: // "1.2.840.113549.1.1.5"
			;
		case 4: // "1.3.14.3.2.29"
			;
		case 6: // "1.2.840.113549.1.1.11"
			;
		case 7: // "1.2.840.113549.1.1.12"
			;
		case 8: // "1.2.840.113549.1.1.13"
			return this.signature.clone();

		// The DSA signature is a DER SEQUENCE of r and s. It is flattened into 40 bytes, with r
		// right-aligned in bytes 0 to 19 and s in bytes 20 to 39. Example: a 21-byte r with a zero
		// prefix gives rBase 1 and rDest 0, so its last 20 bytes are copied. A 19-byte s gives
		// sBase 0 and sDest 21.
		case 5: // "1.2.840.10040.4.3"
		{
			// Just the values for r and s.
			DerValue signValue = new DerValue(this.signature);
			if (signValue.getChildCount() != 2) {
				return null;
			}
			byte[] rArray = signValue.getChild(0).getBytes();
			byte[] sArray = signValue.getChild(1).getBytes();
			byte[] keyP = new byte[40];
			int rBase = ByteMath.max(0, rArray.length - 20);
			int rDest = ByteMath.max(0, 20 - rArray.length);
			ArrayCopier.copy(SystemArray.asVector(rArray), rBase, SystemArray.asVector(keyP), rDest,
					rArray.length - rBase);
			int sBase = ByteMath.max(0, sArray.length - 20);
			int sDest = ByteMath.max(20, 40 - sArray.length);
			ArrayCopier.copy(SystemArray.asVector(sArray), sBase, SystemArray.asVector(keyP), sDest,
					sArray.length - sBase);
			return keyP;
		}
		default:
			throw new CertException(StringUtil.concat("Unsupported hash algorithm: ", this.signatureAlgorithmOid));
		}
	}

	public RsaAlgorithm getRsaKey() {
		if (this.rsaKey == null) {
			RsaParameters keyDescriptor = new RsaParameters();
			// The key bits are read as a SEQUENCE of modulus and exponent. The key size is the
			// byte length of the modulus after stripping, times 8. Example: a 257-byte modulus
			// becomes 256 bytes, which gives 2048.
			DerValue keyBits = new DerValue(this.publicKeyBits);
			DerValue modulus = keyBits.getChild(0);
			if (modulus == null || modulus.getTag() != 0x02) {
				return null;
			}
			DerValue exponent = keyBits.getChild(1);
			if (exponent.getTag() != 0x02) {
				return null;
			}
			keyDescriptor.modulus = stripLeadingZero(modulus.getBytes());
			keyDescriptor.exponent = exponent.getBytes();
			int keyBitLen = keyDescriptor.modulus.length << 3;
			this.rsaKey = new RsaPrivateKey(keyBitLen);
			this.rsaKey.importParameters(keyDescriptor);
		}
		return this.rsaKey;
	}

	public boolean verify(AsymmetricAlgorithm key) {
		if (key == null) {
			// Dispatches on the runtime type. A key that is neither RSA nor DSA raises
			// NotSupportedException.
			throw new NullArgumentException("aa");
		}
		if (key instanceof RsaAlgorithm) {
			return this.verifyRsa((RsaAlgorithm) key);
		} else if (key instanceof DsaAlgorithm) {
			return this.verifyDsa((DsaAlgorithm) key);
		} else {
			throw new NotSupportedException(StringUtil.concat("Unknown Asymmetric Algorithm ", key.toString()));
		}
	}

	public boolean isValidNow() {
		return this.isValidAt(DateTime.now().getValue());
	}

	public boolean isSelfSigned() {
		// Only certificates whose issuer and subject strings are equal are checked. The
		// certificate's own RSA key is tried first, then DSA. Any CertException from building the
		// key or from an unsupported algorithm yields false.
		if (!StringUtil.equals(issuerName, subjectName)) {
			return false;
		}
		try {
			if (this.getRsaKey() != null) {
				return this.verifyRsa(this.getRsaKey());
			} else if (this.getSignatureEngine() != null) {
				return this.verifyDsa(this.getSignatureEngine());
			} else {
				return false;
			}
		} catch (CertException ex) {
			return false;
		}
	}

	public byte[] getAlgorithmParams() {
		return this.algorithmParams == null ? null : this.algorithmParams.clone();
	}

	public DerValue getSubjectDer() {
		return this.subjectDer;
	}

	public boolean isValidAt(DateTime dateTime) {
		// Both bounds are inclusive, so an instant equal to notBefore or notAfter counts as valid.
		return DateTime.isOnOrAfter(dateTime, this.getNotBefore())
				&& DateTime.isOnOrBefore(dateTime, this.getNotAfter());
	}

	public String getSubjectName() {
		return this.subjectName;
	}

	public void setSignatureEngine(DsaAlgorithm value) {
		// Setting a DSA engine drops any cached RSA key, so the two caches never both hold a value
		// after a non-null set.
		this.algorithmCache = value;
		if (value != null) {
			this.rsaKey = null;
		}
	}

	public String getIssuerName() {
		return this.issuerName;
	}

	public String getPublicKeyAlgorithm() {
		return this.publicKeyAlgorithm;
	}

	public byte[] getEncoded() {
		return this.encodedCertificate == null ? null : this.encodedCertificate.clone();
	}

	/**
	 * The SHA-1 hash of the encoded certificate.
	 */
	public byte[] getHash() {
		try {
			// SHA-1 of the encoded certificate bytes. A missing SHA-1 provider is reported as
			// CertException.
			return java.security.MessageDigest.getInstance("SHA-1").digest(getRawBytes());
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new CertException(e.getMessage());
		}
	}

	public byte[] getRawBytes() {
		return getEncoded();
	}

	/**
	 * The signature algorithm identifier in dotted form, e.g. "1.2.840.113549.1.1.5".
	 */
	public String getSigAlgOID() {
		return this.signatureAlgorithmOid;
	}

	final boolean verifyRsa(RsaAlgorithm rsa) {
		RsaVerifier sig = new RsaVerifier(rsa);
		String algorithm = null;
		// Maps the shared index to the hash name for the verifier. The DSA entry at index 5
		// returns false instead of using an RSA key, and unlisted OIDs throw.
		switch_src: switch (algorithmIndex.indexOf(this.signatureAlgorithmOid)) {
		case 0: // "1.2.840.113549.1.1.2"
			algorithm = "MD2";
			break switch_src;
		case 1: // "1.2.840.113549.1.1.3"
			algorithm = "MD4";
			break switch_src;
		case 2: // "1.2.840.113549.1.1.4"
			algorithm = "MD5";
			break switch_src;
		case 3: // "1.2.840.113549.1.1.5"
			;
		case 4: // "1.3.14.3.2.29"
			algorithm = "SHA1";
			break switch_src;
		case 5: // "1.2.840.10040.4.3"
			return false;
		case 6: // "1.2.840.113549.1.1.11"
			algorithm = "SHA256";
			break switch_src;
		case 7: // "1.2.840.113549.1.1.12"
			algorithm = "SHA384";
			break switch_src;
		case 8: // "1.2.840.113549.1.1.13"
			algorithm = "SHA512";
			break switch_src;
		default:
			throw new CertException(StringUtil.concat("Unsupported hash algorithm: ", this.signatureAlgorithmOid));
		}
		sig.init(algorithm);
		// The digest and the signature come from the same OID lookup as this switch, so a mismatch
		// between the OID and the key type shows up here as a failed verification.
		return sig.verify(this.getTbsDigest(), this.getSignatureValue());
	}

	public void setAlgorithmParams(byte[] value) {
		this.algorithmParams = value;
	}

	public void setRsaKey(RsaAlgorithm value) {
		if (value != null) {
			this.algorithmCache = null;
		}
		this.rsaKey = value;
	}

	/**
	 * The validity dates start as default DateTime values and are replaced when a certificate is
	 * parsed or copied.
	 */
	private DateTime notBefore = new DateTime();
	private DateTime notAfter = new DateTime();
	private DerValue certDer;
	private int version;
	private byte[] serialNumber;
	private DerValue issuerDer;
	private String issuerName;
	private DerValue subjectDer;
	private String subjectName;
	private String publicKeyAlgorithm;
	private byte[] algorithmParams;
	private byte[] publicKeyBits;
	private byte[] signature;
	private String signatureAlgorithmOid;
	private byte[] signatureAlgParams;
	private byte[] issuerUniqueId;
	private byte[] subjectUniqueId;
	private CertificateExtensions extensions;
	private byte[] encodedCertificate;
}
