package app.sheet.iterators;

import app.arrays.dynamic.Blending;
import app.crypto.cipher.CipherParameters;
import app.crypto.cipher.CipherParams;
import app.crypto.cipher.KeyPairSource;
import app.crypto.cipher.NullValueException;
import app.crypto.cipher.ObjectIdentifier2;
import app.crypto.cipher.RSAKey;
import app.crypto.cipher.SignerAdapter;
import app.crypto.cipher.SymmetricAlgorithmBase;
import app.crypto.cipher.X509Extension;
import app.crypto.rsa.Asn1Object;
import app.crypto.rsa.ConnectionHandle;
import pkcs12.store.CertificateBag;
import app.exceptions.NotSupportedException;
import security.cryptography.CryptographicException;
import app.dex.util.access.StringIndex;
import app.dex.util.access.TypeUtil;

/**
 * Holds the algorithm OID, encoded key and encoded parameters of a certificate's public key and
 * decodes the RSA or DSA key from them.
 */
public final class KeyDecoder {
  /**
   * Stands in for missing algorithm parameters so the parameter extension never wraps null.
   */
  private static byte[] EMPTY_BYTES = new byte[0];

  /**
   * The RSA and DSA algorithm OIDs, in that order.
   */
  private static final StringIndex keyOidPair = //
      new StringIndex("1.2.840.113549.1.1.1", "1.2.840.10040.4.1");

  private SymmetricAlgorithmBase publicKey;
  private ObjectIdentifier2 algorithmOid;
  private X509Extension encodedKey;
  private X509Extension params;

  /**
   * Takes the key of the given certificate as it is when it holds only public data, otherwise
   * creates a new key from its exported public parameters.
   *
   * @param parser certificate providing the algorithm OID and key values
   */
  public KeyDecoder(CertificateBag parser) {
    // Stays true unless the certificate's own key object is kept as it is.
    boolean create = true;
    // This is the same RSA OID as index 0 of keyOidPair.
    if ("1.2.840.113549.1.1.1".equals(parser.getAlgorithmOid())) {
      NullValueException nullValue = TypeUtil.cast(parser.getRsaKey(), NullValueException.class);
      // The RSA key is reused when it reports isNullValue, or else when it is a valid
      // ConnectionHandle. Otherwise a new key is built.
      if (nullValue != null && nullValue.isNullValue()) {
        publicKey = parser.getRsaKey();
        create = false;
      } else {
        ConnectionHandle handle = TypeUtil.cast(parser.getRsaKey(), ConnectionHandle.class);
        if (handle != null && handle.isValid()) {
          publicKey = parser.getRsaKey();
          create = false;
        }
      }
      if (create) {

        // Rebuilds a new RSA key from the parameters the certificate key exports.
        CipherParams cParams = //
            parser.getRsaKey().encode(false).copy();
        TypeUtil.cast(this.publicKey = RSAKey.create(), RSAKey.class).init(cParams.copy());
      }
    } else {
      // Every OID other than RSA takes this branch, so the certificate must supply a DSA key.
      SignerAdapter dsaKey = TypeUtil.cast(parser.getDsaKey(), SignerAdapter.class);
      if (dsaKey != null && dsaKey.isValid()) {
        publicKey = parser.getDsaKey();
        create = false;
      }
      if (create) {

        CipherParameters keyInfo = //
            parser.getDsaKey().encode(false).copy();
        TypeUtil.cast(this.publicKey = KeyPairSource.create(), KeyPairSource.class)
            .init(keyInfo.copy());
      }
    }
    // Every branch above assigns publicKey, so the lazy decode in getPublicKey runs only if that
    // value is null.
    algorithmOid = new ObjectIdentifier2(parser.getAlgorithmOid());
    encodedKey = new X509Extension(algorithmOid, parser.getEncodedKey());

    byte[] algorithmParams = parser.getEncodedParams();
    if (algorithmParams == null) {
      algorithmParams = EMPTY_BYTES;
    }
    params = new X509Extension(algorithmOid, algorithmParams);
  }

  /**
   * Returns the public key, decoding it from the encoded key data on first use.
   *
   * @return the public key of the certificate
   * @throws CryptographicException if the encoded key cannot be decoded
   * @throws NotSupportedException if the algorithm OID is neither RSA nor DSA
   */
  public final SymmetricAlgorithmBase getPublicKey() {
    if (publicKey == null) {
      SymmetricAlgorithmBase key;
      // A result of 0 means RSA and 1 means DSA. Any other result falls to the default case.
      int selectOid = keyOidPair.indexOf(algorithmOid.getId());
      switch (selectOid) {
        case 0: { // RSA
          key = decodeRsaPublicKey(this.encodedKey.getRawData());
        } break;
        case 1: { // DSA
          key = decodeDsaParams(this.encodedKey.getRawData(), this.params.getRawData());
        } break;
        default:
          String format = Blending.formatString("Cannot decode public key "
              + "from unknown OID '{0}'.", this.algorithmOid.getId());
          throw new NotSupportedException(format);
      }
      // The decoded key is cached, and later calls return the same object.
      publicKey = key;
    }
    return publicKey;
  }

  /**
   * Drops the first byte when it is zero.
   *
   * @param encoded an integer value
   * @return the array itself if its first byte is not zero, otherwise a copy starting at byte 1
   */
  private static byte[] stripLeadingZero(byte[] encoded) {
    // The array must be non-empty. DER adds a 0x00 sign byte to an integer whose high bit is set,
    // so 00 C3 ... becomes C3 .... At most one byte is removed.
    if (TypeUtil.castToInt(Byte.valueOf(encoded[0]), 6) != 0x00) {
      return encoded;
    }
    byte[] newArray = new byte[encoded.length - 1];
    System.arraycopy(encoded, 1, newArray, 0, newArray.length);
    return newArray;
  }

  /**
   * Decodes a DSA public key.
   *
   * @param rawData containing encoded key
   * @param rawParams containing key parameters
   * @return the DSA key
   */
  public static KeyPairSource decodeDsaParams(byte[] rawData, byte[] rawParams) {
    CipherParameters key = new CipherParameters();
    try {
      Asn1Object key_s = new Asn1Object(rawData);
      // 0x02 is the DER INTEGER tag, which the Y value needs.
      if (TypeUtil.castToInt(Byte.valueOf(key_s.getTag()), 6) != 0x02) {
        throw new CryptographicException(Blending.formatString("Missing DSA Y integer."));
      }
      key.tag = stripLeadingZero(key_s.getBytes());
      Asn1Object params = new Asn1Object(rawParams);
      // The parameters must be a DER SEQUENCE (0x30) with at least three children. Any extra
      // children are ignored.
      if (TypeUtil.castToInt(Byte.valueOf(params.getTag()), 6) != 0x30 || params.size() < 3) {
        throw new CryptographicException(Blending.formatString("Missing DSA parameters."));
      }
      if (TypeUtil.castToInt(Byte.valueOf(params.getChild(0).getTag()), 6) != 0x02
          || TypeUtil.castToInt(Byte.valueOf(params.getChild(1).getTag()), 6) != 0x02
          || TypeUtil.castToInt(Byte.valueOf(params.getChild(2).getTag()), 6) != 0x02) {
        throw new CryptographicException(Blending.formatString("Invalid DSA parameters."));
      }
      // Children 0, 1 and 2 go into prime, nonce and key in that order.
      key.prime = stripLeadingZero(params.getChild(0).getBytes());
      key.nonce = stripLeadingZero(params.getChild(1).getBytes());
      key.key = stripLeadingZero(params.getChild(2).getBytes());
    } catch (RuntimeException e) {
      String format = Blending.formatString("Error decoding the ASN.1 structure.");
      throw new CryptographicException(format, e);
    }
    // The key size in bits is 8 times the byte length of the stripped Y; for example, 128 bytes
    // gives 1024.
    KeyPairSource dsa = new SignerAdapter(key.tag.length << 3);
    dsa.init(key.copy());
    return dsa;
  }

  /**
   * Decodes an RSA public key.
   *
   * @param bytes containing encoded key
   * @return the RSA key
   */
  public static RSAKey decodeRsaPublicKey(byte[] bytes) {

    CipherParams key = new CipherParams();
    try {
      Asn1Object encoded = new Asn1Object(bytes);
      // An empty sequence is rejected before any child is read.
      if (encoded.size() == 0) {
        throw new CryptographicException(Blending.formatString("Missing RSA modulus and exponent."));
      }
      Asn1Object modulus = encoded.getChild(0);
      if (modulus == null
          || TypeUtil.castToInt(Byte.valueOf(modulus.getTag()), 6) != 0x02) {
        throw new CryptographicException(Blending.formatString("Missing RSA modulus."));
      }
      Asn1Object publicExponent = encoded.getChild(1);
      if (TypeUtil.castToInt(Byte.valueOf(publicExponent.getTag()), 6) != 0x02) {
        throw new CryptographicException(Blending.formatString("Missing RSA public exponent."));
      }
      key.keyBytes5 = stripLeadingZero(modulus.getBytes());
      key.keyBytes6 = publicExponent.getBytes();
    } catch (RuntimeException e) {
      String format = Blending.formatString("Error decoding the ASN.1 structure.");
      throw new CryptographicException(format, e);
    }
    // The size comes from the stripped modulus; for example, 257 DER bytes with a leading zero
    // become 256 bytes, or 2048 bits.
    RSAKey rsa = new NullValueException(key.keyBytes5.length << 3);
    rsa.init(key.copy());
    return rsa;
  }
}
