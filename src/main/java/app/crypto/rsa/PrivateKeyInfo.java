package app.crypto.rsa;

import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.PrimitiveArrays;
import app.collections2.ObjectList;
import app.crypto.cipher.CipherParams;
import app.crypto.cipher.CipherParameters;
import app.crypto.cipher.KeyPairSource;
import app.crypto.cipher.NullValueException;
import app.crypto.cipher.NumberList;
import app.crypto.cipher.RSAKey;
import security.cryptography.CryptographicException;

/**
 * Holds a PKCS#8 PrivateKeyInfo: version, algorithm OID string, the raw private key octets and any
 * optional attributes.
 */
public class PrivateKeyInfo {
    private String algorithm;           // algorithm OID string
    private byte[] privateKey;          // private key - raw encoded bytes
    private ObjectList attributes;      // optional attributes
    private int version = 0;

    // constructors

    /// <summary>
    /// Constructor for the empty PrivateKeyInfo class.
    /// </summary>

    public PrivateKeyInfo () 
    {
        // Created here so attributes is never null, even when the encoding carries none.
        attributes = new ObjectList(); 
    } 

    /// <summary>
    /// Constructor for the PrivateKeyInfo class from an ASN.1 encoded stream.
    /// </summary>
    /// <param name="data">A byte array containing the ASN.1 encoded private key info.</param>

    public PrivateKeyInfo (byte[] data)
    {
        // Runs first so the attributes list exists before optional attributes are appended below.
        this();
        // parse the data
        Asn1Object privateKeyInfo = new Asn1Object(data);
        // Tags follow DER: 0x30 SEQUENCE, 0x02 INTEGER, 0x06 OBJECT IDENTIFIER.
        if (privateKeyInfo.getTag() != 0x30)
            throw new CryptographicException("invalid PrivateKeyInfo");
        Asn1Object version = privateKeyInfo.getChild(0);
        if (version.getTag() != 0x02)
            throw new CryptographicException("invalid version");
        // Only the first content byte is kept, as an unsigned value from 0 to 255.
        this.version = version.getValue()[0] & 0xff;
        Asn1Object innerObject = privateKeyInfo.getChild(1);
        if (innerObject.getTag() != 0x30)
            throw new CryptographicException("invalid algorithm");
        // get the algorithm OID string
        Asn1Object algorithm = innerObject.getChild(0);
        if (algorithm.getTag() != 0x06)
            throw new CryptographicException("missing algorithm OID");
        this.algorithm = Asn1Converter.toOidString(algorithm);
        // copy the private key data
        Asn1Object innerObject2 = privateKeyInfo.getChild(2);
        // The third child's tag is not checked; its value bytes are stored as they are.
        this.privateKey = innerObject2.getValue();
        // copy the optional attributes
        if (privateKeyInfo.getChildCount() > 3) {
            Asn1Object innerObject3 = privateKeyInfo.getChild(3);
            for (int i = 0; i < innerObject3.getChildCount(); i++)
                this.attributes.add(innerObject3.getChild(i));
        }
    }

    /**
     * Drops one leading 0x00 sign byte, so {00 C3 5A} becomes {C3 5A}; src must not be empty.
     */
    private static byte[] stripLeadingZero (final byte[] src)
    {
        byte[] dst;
        int length = src.length;
        int start = 0;
        if (src[0] == 0) {
            length--;
            start = 1;
        }
        dst = new byte[length];
        PrimitiveArrays.copyElements (DynamicArray.wrap (src), start, DynamicArray.wrap (dst), 0, length);
        return dst;
    }
    /// <summary>
    /// Reads an ASN.1 encoded integer into the cipher parameters and creates a key source from them.
    /// </summary>
    /// <param name="privateKey">A byte array containing the ASN.1 encoded integer.</param>
    /// <param name="cspParams">A CipherParameters object that receives the value.</param>
    /// <returns>A KeyPairSource object initialized with a copy of the parameters.</returns>

    public static KeyPairSource readKeyPair (byte[] privateKey, final CipherParameters cspParams) 
    {
        Asn1Object asnKey = new Asn1Object(privateKey);
        if (asnKey.getTag() != 0x02)
            throw new CryptographicException("invalid private key format");
        // fit the value to 20 bytes
        byte[] mac = asnKey.getValue();
        // A 19-byte value gets one 0x00 in front; a 21-byte value with a leading zero loses it.
        cspParams.mac = PrivateKeyInfo.fitToLength(mac, 20);
        KeyPairSource rsa = KeyPairSource.create();
        rsa.init(cspParams.duplicate());
        return rsa;
    }

    /**
     * Equal length returns src itself, not a copy; shorter input is left-padded, so {A,B,C} at
     * size 5 gives {0,0,A,B,C}.
     */
    private static byte[] fitToLength (byte[] src, int size)
    {
        byte[] dst;
        if (src.length == size) {
            return src;
        } else if (src.length > size) {
            return stripLeadingZero(src);
        } else {
            // src.length less than size
            dst = new byte[size];
            PrimitiveArrays.copyElements (DynamicArray.wrap(src), 0, DynamicArray.wrap(dst), size - src.length, src.length);
            return dst;
        }
    }

    /// <summary>
    /// Reads an ASN.1 encoded private key into a RSA.
    /// </summary>
    /// <param name="privateKeyData">A byte array containing the ASN.1 encoded private key.</param>
    /// <returns>A RSA object initialized with the private key.</returns>

    public static RSAKey toRsaKey (byte[] privateKeyData)
    {
        // parse the data and fill the RSA parameters
        Asn1Object privateKey = new Asn1Object (privateKeyData);
        if (privateKey.getTag() != 0x30) 
            throw new CryptographicException("invalid private key format");
        Asn1Object version = privateKey.getChild(0);
        if (version.getTag() != 0x02) 
            throw new CryptographicException("missing version");
        // All eight values after the version (n, e, d, p, q, dP, dQ, qInv) are required; with
        // fewer the method throws.
        if (privateKey.getChildCount() >= 9) {
            CipherParams cspParams = new CipherParams();
            Asn1Object modulus = privateKey.getChild (1);
            // load the modulus to get the key size
            cspParams.keyBytes5 = stripLeadingZero (modulus.getValue());
            int keySize = cspParams.keyBytes5.length;
            int halfSize = keySize >> 1;
            // now fix parts to the modulus size
            Asn1Object privateExponent = privateKey.getChild (3);
            cspParams.keyBytes4 = fitToLength (privateExponent.getValue(), keySize);
            Asn1Object dP =	privateKey.getChild (6);
            cspParams.keyBytes3 = fitToLength (dP.getValue(), halfSize);
            Asn1Object dQ =	privateKey.getChild (7);
            cspParams.keyBytes8 = fitToLength (dQ.getValue(), halfSize);
            Asn1Object publicExponent = privateKey.getChild (2);
            // The public exponent is only stripped, never padded, so 65537 stays 3 bytes.
            cspParams.keyBytes6 = stripLeadingZero (publicExponent.getValue());
            Asn1Object coefficient = privateKey.getChild (8);
            cspParams.keyBytes7 = fitToLength (coefficient.getValue(), halfSize);
            Asn1Object prime1 = privateKey.getChild (4);
            cspParams.keyBytes2 = fitToLength (prime1.getValue(), halfSize);
            Asn1Object prime2 = privateKey.getChild (5);
            cspParams.keyBytes1 = fitToLength (prime2.getValue(), halfSize);
            RSAKey rsa;
            // If creating or initialising the key throws, a second key is built and initialised
            // with a fresh copy.
            try {
                rsa = RSAKey.create();
                rsa.init(cspParams.copy());
            } catch (CryptographicException e) {
                // fall back to a key created from an explicit parameter list
                NumberList container = new NumberList();
                container.add(1);
                rsa = new NullValueException(container);
                rsa.init(cspParams.copy());
            }
            return rsa;
        }
        throw new CryptographicException("not enough key parameters");
    }
    /// <summary>
    /// Returns a clone of the private key.
    /// </summary>
    /// <value>A byte array containing the private key.</value>

    public byte[] getPrivateKey() 
    {
        // The clone stops callers from changing the stored bytes; the result is null when nothing
        // was parsed.
        if (this.privateKey == null)
            return null;
        else
            return this.privateKey.clone();
    }

    public byte[] getEncoded() {
        return getPrivateKey();
    }

    /**
     * Reads an RSA private key, as toRsaKey does.
     */
    public static RSAKey parse(byte[] privateKeyData) {
        return toRsaKey(privateKeyData);
    }

    /**
     * Reads a DSA private key with its domain parameters, as readKeyPair does.
     */
    public static KeyPairSource parseEncrypted(byte[] privateKey, CipherParameters cspParams) {
        return readKeyPair(privateKey, cspParams);
    }
}
