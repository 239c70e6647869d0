/*
 * Reads a PKCS#12 store from DER bytes into lists of private keys, certificates, secret-bag
 * contents and the raw bags themselves. The data constructors set the password first; loadData
 * then checks the optional SHA-1 HMAC over the authenticated safe and walks its ContentInfo
 * entries. Encrypted entries are decrypted through decrypt, cipherData and makeCipher, and each
 * SafeBag is then handed to loadSafeBag. The MAC key and every cipher key and IV come from the
 * nested PbeKeyDeriver, which expands the stored password and a salt into bytes for one chosen
 * purpose. getCerts and getKeys return the loaded collections, rebuilding them from bagEntries
 * only when their dirty flag is set.
 */
package app.port.core.runtime.platform.framework.pkcs12;

import app.crypto.rsa.Asn1Converter;
import app.crypto.rsa.Asn1Object;
import app.crypto.rsa.EncryptedPbeData;
import app.crypto.rsa.PrivateKeyInfo;
import app.collections2.ObjectList;
import app.crypto.cipher.BlockCipher2;
import app.crypto.cipher.CipherParameters;
import app.crypto.cipher.HashAlgorithm;
import app.crypto.tripledes.Hmac;
import app.crypto.cipher.KeyPairSource;
import app.port.core.runtime.platform.framework.crypto.KeyedHashAlgorithm;
import app.exceptions.ArgumentRangeException;
import app.exceptions.NotImplementedException;
import app.exceptions.NotSupportedException;
import security.cryptography.CryptographicException;
import app.dex.util.access.StringIndex;
import encoding.charset.CodePage;
import app.arrays.dynamic.ArrayUtils2;
import app.arrays.dynamic.Copyable;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.PrimitiveArrays;
import app.arrays.dynamic.SystemStrings;

import java.util.Iterator;

/**
 * Reads a PKCS#12 (PFX) store: private keys, certificates and secret bags, optionally
 * protected by a password and a MAC.
 */
public class BlockCipherCore implements Copyable {

    /**
     * Starting value of iterations; loadData overwrites it whenever the store carries a MAC, with
     * the MAC iteration count or with 1 when that count is absent.
     */
    private static int defaultIterations = 2000;
    /**
     * Upper bound on the number of password characters setPassword encodes; a password at or above
     * it is cut to this length and gets no terminator.
     */
    private static int maxStringLength = Integer.MAX_VALUE;

    /**
     * PBE algorithm, bag and attribute OIDs; the position of an OID is the index used in the
     * switch statements below.
     */
    private static final StringIndex knownOids = new StringIndex(

         "1.2.840.113549.1.5.1",

         "1.2.840.113549.1.5.3",
         "1.2.840.113549.1.5.4",
         "1.2.840.113549.1.5.6",
         "1.2.840.113549.1.5.10",
         "1.2.840.113549.1.5.11",
         "1.2.840.113549.1.12.1.1",
         "1.2.840.113549.1.12.1.2",
         "1.2.840.113549.1.12.1.3",
         "1.2.840.113549.1.12.1.4",
         "1.2.840.113549.1.12.1.5",
         "1.2.840.113549.1.12.1.6",
         "1.2.840.113549.1.12.10.1.1",
         "1.2.840.113549.1.12.10.1.2",
         "1.2.840.113549.1.12.10.1.3",
         "1.2.840.113549.1.12.10.1.4",
         "1.2.840.113549.1.12.10.1.5",
         "1.2.840.113549.1.12.10.1.6",
         "1.2.840.113549.1.9.20",
         "1.2.840.113549.1.9.21"
    );
    /**
     * Password as big-endian UTF-16 bytes built by setPassword, or null when none was given. The
     * MAC check and makeCipher pass it to PbeKeyDeriver, which turns null into an empty array.
     */
    private byte[] passwordBytes;

    /**
     * The number of iterations
     */
    private int iterations = defaultIterations;

    /**
     * Private keys parsed while loading, in bag order. getKeys rebuilds this list from bagEntries
     * when keysDirty is set and hands out an unmodifiable view of it.
     */
    private ObjectList keys = new ObjectList();

    /**
     * Raw content of each secret bag, added by loadSafeBag with no decoding or decryption.
     */
    private ObjectList secretKeys = new ObjectList();

    /**
     * Certificates from certificate bags in load order. loadKey searches this collection for a
     * local key id when a key encoding starts with an INTEGER.
     */
    private CertificateCollection certs = new CertificateCollection();

    /**
     * Whether {@link #keys} must be rebuilt from the bag entries.
     */
    private boolean keysDirty = false;

    private boolean secretKeysDirty = false;

    /**
     * Whether {@link #certs} must be rebuilt from the bag entries.
     */
    private boolean certsDirty = false;

    /**
     * Each accepted SafeBag as a NamedValue of its bag OID and the bag's ASN.1 object, in load
     * order. getCerts and getKeys rebuild their lists from these entries.
     */
    private ObjectList bagEntries = new ObjectList();

    /**
     * Creates an empty store with a null password; copy uses it and then fills the fields
     * directly.
     */
    public BlockCipherCore() {
    }

    /**
     * Create and load a {@link BlockCipherCore} from data
     *
     * @param data representing a PKCS#12 Crypto Storage Object
     */
    public BlockCipherCore(byte[] data) {
        this();
        // A null password leaves passwordBytes null, so the MAC key and any cipher keys are
        // derived from an empty password array.
        this.setPassword((String)null);
        // Loading has to come after the password is set, because the MAC check and bag decryption
        // read passwordBytes during loadData.
        this.loadData(data);
    }

    /**
     * Create and load a {@link BlockCipherCore} from data
     *
     * @param data data representing a PKCS#12 Crypto Storage Object
     * @param password the password of the store
     */
    public BlockCipherCore(byte[] data, String password) {
        this();
        this.setPassword(password);
        // Any malformed structure, MAC mismatch or unsupported algorithm throws from here, so a
        // store is only returned when loading finished without an exception.
        this.loadData(data);
    }

    /**
     * Read a "SafeBag" into this instance.
     *
     * <pre>
     *  SafeBag ::= SEQUENCE {
     *      bagId OBJECT IDENTIFIER,
     *      bagValue [0] ANY,
     *      bagAttributes SET OF PKCS12Attribute OPTIONAL
     *  }
     * </pre>
     *
     * @param bag representing the {@code SafeBag}
     */
    private void loadSafeBag(Asn1Object bag) {
        Pkcs7.ContentInfo certInfo;
        Asn1Object attributes;
        // Tag 48 is a SEQUENCE. Each structural check in this method throws ArgumentRangeException
        // with its own message, and nothing is recorded for a bag that fails before its content is
        // loaded.
        if (bag.getTag() == 48) {
            Asn1Object bagId = bag.getChild(0);
            // Tag 6 marks an OBJECT IDENTIFIER. Its dotted string picks the switch case by
            // position in knownOids; positions 0 to 11 and 18 to 19 hold PBE and attribute OIDs,
            // so as bag OIDs they reach the default case and throw.
            if (bagId.getTag() == 6) {
                // Child 1 is the [0] wrapper; getContent on it yields the inner value that each
                // case parses.
                Asn1Object bagValue = bag.getChild(1);
                String oid = Asn1Converter.toOidString(bagId);
                switch (knownOids.indexOf(oid)) {
                    /*
                        CertBag wraps a ContentInfo, which in turn wraps the actual (certificate)
                        content.
                     */
                    case 14:
                        certInfo = new Pkcs7.ContentInfo(bagValue.getContent());
                        // Only this one certificate type is accepted; any other certificate bag
                        // aborts the whole load instead of being skipped.
                        if (!"1.2.840.113549.1.9.22.1".equals(certInfo.getContentType())) {
                            throw new NotSupportedException("unsupport certificate type");
                        } else {
                            /* Add the bag to the list of certificates */
                            CertificateBag certBag =
                                    new CertificateBag(certInfo.getContent().getChild(0).getContent());
                            // Certificates are added as they are met. A key bag later in the same
                            // store can therefore find them in loadKey, while a key bag read
                            // earlier cannot.
                            certs.add(certBag);
                            break;
                        }

                    case 12:
                        // Unencrypted key bag: the PrivateKeyInfo is parsed straight from the bag
                        // value and passed to loadKey.
                        this.loadKey(new PrivateKeyInfo(bagValue.getContent()));
                        break;

                    case 16:
                        // Secret bags are kept undecoded; nothing here checks their inner
                        // structure.
                        this.secretKeys.add(bagValue.getContent());
                        break;

                    case 13:
                        // Encrypted key bag: its own algorithm OID, salt and iteration count drive
                        // cipherData with the store password, and the plaintext is parsed as a
                        // PrivateKeyInfo.
                        EncryptedPbeData pbeData = new EncryptedPbeData(
                                bagValue.getContent()
                        );

                        /* Decrypt the data */
                        byte[] bytes = this.cipherData(
                                pbeData.getAlgorithm(),
                                pbeData.getSalt(),
                                pbeData.getIterations(),
                                pbeData.getData()
                        );

                        /* Decode the private key information */
                        this.loadKey(new PrivateKeyInfo(bytes));
                        // The decrypted plaintext is zeroed once loadKey has consumed it.
                        ArrayUtils2.clearBytes(bytes, 0, bytes.length);
                        break;
                    // Index 17 falls through to index 15: both bag kinds are accepted and recorded
                    // in bagEntries but load nothing.
                    case 17:

                    case 15:
                        break;
                    default:
                        throw new ArgumentRangeException("unknown safeBag oid");
                }

                // Attributes are checked only after the bag content was loaded, so a rejected
                // attribute throws after keys, certs or secretKeys were already updated but before
                // the bag reaches bagEntries.
                if (bag.getChildCount() > 2) {
                    attributes = bag.getChild(2);
                    // Tag 49 is a SET. Each element must be a SEQUENCE of an attribute OID
                    // followed by a collection of values.
                    if (attributes.getTag() == 49) {
                        for (int j = 0; j < attributes.getChildCount(); ++j) {
                            Asn1Object attribute = attributes.getChild(j);
                            if (attribute.getTag() == 48) {
                                Asn1Object attributeId = attribute.getChild(0);
                                if (attributeId.getTag() == 6) {
                                    String attributeOid = Asn1Converter.toOidString(attributeId);
                                    Asn1Object attributeValue = attribute.getChild(1);

                                    /* Only the tags of the attribute values are checked */
                                    for (int k = 0; k < attributeValue.getChildCount(); ++k) {
                                        Asn1Object value = attributeValue.getChild(k);
                                        // The attribute OID at position 18 needs BMPString values
                                        // (tag 30) and the one at position 19 needs OCTET STRING
                                        // values (tag 4). Other attribute OIDs pass unchecked, and
                                        // no attribute value is stored anywhere.
                                        switch (knownOids.indexOf(attributeOid)) {
                                            case 18:
                                                if (value.getTag() != 30) {
                                                    throw new ArgumentRangeException("invalid attribute value id");
                                                }
                                                break;

                                            case 19:
                                                if (value.getTag() != 4) {
                                                    throw new ArgumentRangeException("invalid attribute value id");
                                                }
                                        }
                                    }
                                } else {
                                    throw new ArgumentRangeException("invalid attribute id");
                                }
                            } else {
                                throw new ArgumentRangeException("invalid PKCS12 attributes id");
                            }
                        }
                    } else {
                        throw new ArgumentRangeException("invalid safeBag attributes id");
                    }
                }

                // Every bag that got this far is recorded with its OID, including bags whose case
                // loads nothing.
                this.bagEntries.add(new NamedValue(oid, bag));
            } else {
                throw new ArgumentRangeException("invalid safeBag id");
            }
        } else {
            throw new ArgumentRangeException("invalid safeBag");
        }
    }

    /**
     * Parse a PFX structure, verify its MAC if present and load all safe bags
     *
     * @param data the encoded PFX
     */
    private void loadData(byte[] data) {
        // Parses the whole input as one DER object; each later check throws naming the first
        // element that does not match.
        Asn1Object safes = new Asn1Object(data);

        /* The PFX must be a SEQUENCE starting with an INTEGER version */
        if (safes.getTag() == 48) {
            Asn1Object firstElement = safes.getChild(0);

            if (firstElement.getTag() == 2) {
                // Child 1 is the authenticated safe wrapped in a ContentInfo. Only the tag of the
                // version is checked, never its value.
                Pkcs7.ContentInfo info = new Pkcs7.ContentInfo(safes.getChild(1));

                /* The MAC data */
                Asn1Object auth;

                byte[] bytes;

                // Only a plain data content type is accepted here; the bytes it wraps serve both
                // as MAC input and as the authenticated safe.
                if (info.getContentType().equals("1.2.840.113549.1.7.1")) {
                    // A third child, when present, is the MAC data. Without it the bags load with
                    // no integrity check and iterations keeps its previous value.
                    if (safes.getChildCount() > 2) {

                        auth = safes.getChild(2);

                        if (auth.getTag() == 48) {
                            Asn1Object mainInfo = auth.getChild(0);

                            if (mainInfo.getTag() == 48) {
                                // mainInfo is the digest info: an algorithm identifier followed by
                                // the expected MAC in an OCTET STRING.
                                Asn1Object algIdMain = mainInfo.getChild(0);
                                String oidBranch1 = Asn1Converter.toOidString(
                                        algIdMain.getChild(0));

                                // Only the SHA-1 OID is accepted, matching the SHA1 derivation and
                                // the 20-byte key in calculateMac.
                                if (!"1.3.14.3.2.26".equals(oidBranch1)) {
                                    throw new ArgumentRangeException("unsupported HMAC");
                                } else {
                                    mainInfo = mainInfo.getChild(1);
                                    byte[] hash = mainInfo.getContent();
                                    Asn1Object macBranchSalt = auth.getChild(1);

                                    if (macBranchSalt.getTag() == 4) {
                                        // Default of 1 when the iteration count is omitted; this
                                        // also replaces the store's iterations field.
                                        this.iterations = 1;

                                        if (auth.getChildCount() > 2) {
                                            mainInfo = auth.getChild(2);
                                            if (mainInfo.getTag() == 2) {
                                                this.iterations = Asn1Converter.toInt(mainInfo);
                                            } else {
                                                throw new ArgumentRangeException("invalid MAC iteration");
                                            }
                                        }

                                        byte[] seed = macBranchSalt.getContent();

                                        // The MAC covers the content octets inside the outer data
                                        // ContentInfo, the same bytes parsed below as the
                                        // authenticated safe.
                                        byte[] idata = info.getContent().getChild(0).getContent();
                                        byte[] oidBranch2 = calculateMac(this.passwordBytes, seed, this.iterations, idata);

                                        // A mismatch throws CertificateException before any bag is
                                        // loaded; a wrong password gives a different derived key
                                        // and so also ends here.
                                        if (!bytesEqual(hash, oidBranch2)) {
                                            throw new CertificateException("Invalid MAC - file may have been tampered!");
                                        }
                                    } else {
                                        throw new ArgumentRangeException("missing MAC salt");
                                    }
                                }
                            } else {
                                throw new ArgumentRangeException("invalid MAC");
                            }
                        } else {
                            throw new ArgumentRangeException("invalid MAC");
                        }
                    }

                    /* The authenticated safe: a sequence of ContentInfo structures */
                    Asn1Object privateKeyData = new Asn1Object(
                            info.getContent().getChild(0).getContent());

                    /* Decode every ContentInfo of the authenticated safe */
                    for (int i = 0; i < privateKeyData.getChildCount(); ++i) {
                        // Each entry is either plain data holding a SafeContents sequence or
                        // password-encrypted data whose plaintext is that sequence; bags load in
                        // order across all entries.
                        info = new Pkcs7.ContentInfo(privateKeyData.getChild(i));

                        if (info.getContentType().equals("1.2.840.113549.1.7.1")) {
                            safes = new Asn1Object(info.getContent().getChild(0).getContent());

                            for (int i1 = 0; i1 < safes.getChildCount(); ++i1) {
                                this.loadSafeBag(safes.getChild(i1));
                            }
                        } else if (info.getContentType().equals("1.2.840.113549.1.7.6")) {
                            Pkcs7.EncryptedData keyData = new Pkcs7.EncryptedData(info.getContent().getChild(0));
                            // decrypt applies the store password with this entry's own algorithm,
                            // salt and iteration count.
                            bytes = this.decrypt(keyData);

                            /* Load the decrypted safe bags */
                            safes = new Asn1Object(bytes);
                            for (int i1 = 0; i1 < safes.getChildCount(); ++i1) {
                                this.loadSafeBag(safes.getChild(i1));
                            }
                        } else if (info.getContentType().equals("1.2.840.113549.1.7.3")) {
                            // Public-key encrypted entries are rejected, so a store containing one
                            // cannot be read at all.
                            throw new NotImplementedException("public key encrypted");
                        } else {
                            throw new ArgumentRangeException("unknown authenticatedSafe");
                        }
                    }
                } else {
                    throw new ArgumentRangeException("invalid authenticated safe");
                }
            } else {
                throw new ArgumentRangeException("invalid PFX version");
            }
        } else {
            throw new ArgumentRangeException("invalid data");
        }
    }

    /**
     * Adds the key in keyInfo to keys, choosing the parser by the first byte of its encoding, and
     * zeroes that encoding afterwards.
     */
    private void loadKey(PrivateKeyInfo keyInfo) {

        /* Obtain the encoded private key */
        byte[] keyData = keyInfo.getEncoded();

        // Reading index 0 assumes a non-empty encoding; an empty one throws
        // ArrayIndexOutOfBoundsException here.
        byte tag = keyData[0];

        /*
         * The key data starts with a SEQUENCE
         */
        if (tag == 48) {
            this.keys.add(PrivateKeyInfo.parse(keyData));
        }
        /*
         * The key data starts with an INTEGER; the parameters come from a certificate with
         * a local key id
         */
        else if (tag == 2) {

            boolean localKeyIdFound = false;
            CipherParameters cipherParameters;

            // getCerts may rebuild the collection first when certsDirty is set. The search stops
            // at the first certificate that has both a local key id and a key pair source;
            // certificates lacking either are skipped.
            Iterator iterator = this.getCerts().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    // No matching certificate: fresh parameters are made so the code below still
                    // runs, but the key is not added.
                    localKeyIdFound = false;
                    cipherParameters = new CipherParameters();
                    break;
                }

                CertificateBag entry = (CertificateBag) iterator.next();

                if (entry.getLocalKeyId() == null) {
                    continue;
                }

                KeyPairSource keyPairSource = entry.getKeyPairSource();

                if (keyPairSource != null)
                {
                    localKeyIdFound = true;
                    cipherParameters = keyPairSource.getPrivateKey(false);
                    break;
                }
            }

            /* Make sure everything is distinct */
            CipherParameters privateParams = cipherParameters.duplicate();

            // Only a key matched to a certificate is added; otherwise the INTEGER-led key is
            // dropped without an error.
            if (localKeyIdFound) {

                this.keys.add(
                        PrivateKeyInfo.parseEncrypted(keyData, privateParams.duplicate()));
            }
        } else {
            // Any other leading byte zeroes the encoding before throwing, since the final zeroing
            // below is not reached.
            ArrayUtils2.clearBytes(keyData, 0, keyData.length);
            throw new CryptographicException("Unknown private key format");
        }
        // Zeroing after either parse path, whether or not a key was added.
        ArrayUtils2.clearBytes(keyData, 0, keyData.length);
    }

    /**
     * Returns true only when both arrays have the same length and every byte matches, and returns
     * at the first differing byte. Example: {1,2} against {1,2,3} fails on length; {1,2} against
     * {1,3} fails at index 1.
     */
    private static boolean bytesEqual(byte[] a, byte[] b) {
        int length = a.length;
        int otherLength = b.length;
        boolean equal = false;
        if (length == otherLength) {
            for (int i = 0; i < a.length; i++) {
                if (a[i] != b[i]) {
                    return false;
                }
            }
            equal = true;
        }
        return equal;
    }

    /**
     * Compute the HMAC over the data with a key derived from the password and salt.
     */
    private static byte[] calculateMac(byte[] password, byte[] salt, int iterations, byte[] data) {
        // The MAC key comes from the deriver's MAC diversifier with SHA1, so it differs from any
        // cipher key made from the same password and salt.
        PbeKeyDeriver keyDerivator = new PbeKeyDeriver();
        keyDerivator.setAlgorithm("SHA1");
        keyDerivator.setPassword(password);
        keyDerivator.setSalt(salt);
        keyDerivator.setIterationCount(iterations);
        // The keyed hash is given 20 derived bytes, the size of a SHA-1 digest, then run over all
        // of data in one call.
        Hmac hmac = (Hmac) KeyedHashAlgorithm.create();
        hmac.setKey(keyDerivator.deriveMac(20));
        return hmac.computeHash(data, 0, data.length);
    }

    public static int getMaxStringLength() {
        return maxStringLength;
    }

    /**
     * The following method makes a cipher
     *
     * @param oid       Object identifier for the cipher (algorithm) that is used
     * @param salt      A series of bytes, used to randomize the password
     * @param iteration Number of iteration to derive from the password
     */
    private BlockCipher2 makeCipher(String oid, byte[] salt, int iteration) {

        // keySize starts at 5 bytes, which the 40-bit cases keep; ivSize 0 means no IV is derived.
        String algorithm = null;

        int keySize = 5;
        int ivSize = 0;

        /* Create a key generator, and provide the key derivation parameters */
        PbeKeyDeriver keyDerivator = new PbeKeyDeriver();
        // The deriver clones the password and salt, so later changes to those arrays do not affect
        // it.
        keyDerivator.setPassword(this.passwordBytes);
        keyDerivator.setSalt(salt);
        keyDerivator.setIterationCount(iteration);

        /* Get the algorithm based on the OID string that is given */
        switch (knownOids.indexOf(oid)) {
            /* MD2 with DES */
            case 0:
                algorithm = "DES";
                keyDerivator.setAlgorithm("MD2");
                keySize = 8;
                ivSize = 8;
                break;

            /* MD5 with DES */
            case 1:
                algorithm = "DES";
                keyDerivator.setAlgorithm("MD5");
                keySize = 8;
                ivSize = 8;
                break;

            /* MD2 with RC2 */
            case 2:
                algorithm = "RC2";
                keyDerivator.setAlgorithm("MD2");

                ivSize = 8;
                // The three RC2 cases keyed by MD2, MD5 or SHA1 all derive a 4-byte key with an
                // 8-byte IV.
                keySize = 4;
                break;

            /* MD5 with RC2 */
            case 3:
                algorithm = "RC2";
                keyDerivator.setAlgorithm("MD5");

                ivSize = 8;
                keySize = 4;
                break;

            /* SHA1 with RC2 */
            case 5:
                algorithm = "RC2";
                keyDerivator.setAlgorithm("SHA1");

                ivSize = 8;
                keySize = 4;
                break;

                /* SHA1 with RC4 128 bit */
            case 6:
                algorithm = "RC4";
                keyDerivator.setAlgorithm("SHA1");
                // 16-byte key and no IV: ivSize stays 0, so the IV and mode steps below are
                // skipped.
                keySize = 16;
                break;

                /* SHA1 with RC4 40 bit */
            case 7:
                algorithm = "RC4";
                keyDerivator.setAlgorithm("SHA1");
                // Keeps the 5-byte default key size and derives no IV.
                break;

                /* SHA1 with three-key TripleDES */
            case 8:
                algorithm = "TripleDES";
                keyDerivator.setAlgorithm("SHA1");
                // 24 bytes give three 8-byte DES keys; the two-key variant below uses 16.
                keySize = 24;
                ivSize = 8;
                break;

                /* SHA1 with two-key TripleDES */
            case 9:
                algorithm = "TripleDES";
                keyDerivator.setAlgorithm("SHA1");
                ivSize = 8;
                keySize = 16;
                break;

                /* SHA1 with RC2 128 bit */
            case 10:
                algorithm = "RC2";
                keyDerivator.setAlgorithm("SHA1");
                ivSize = 8;
                keySize = 16;
                break;

                /* SHA1 with RC2 40 bit */
            case 11:
                algorithm = "RC2";
                keyDerivator.setAlgorithm("SHA1");
                ivSize = 8;
                // Keeps the 5-byte default key size but, unlike RC4, also gets an 8-byte IV.
                break;

            /* SHA1 with DES */
            case 4:
                algorithm = "DES";
                keyDerivator.setAlgorithm("SHA1");
                keySize = 8;
                ivSize = 8;
                break;

            /* Any other algorithms are not supported */
            default:
                // Any OID outside positions 0 to 11 of knownOids ends here, which stops cipherData
                // and thus the load.
                throw new NotSupportedException(SystemStrings.concat("unknown oid ", null));
        }

        /* Derive a suitable key for the cipher algorithm */
        BlockCipher2 cipher = BlockCipher2.getInstance(algorithm);
        // The key is derived before the IV from the same deriver, each with its own diversifier,
        // so both depend on the same password, salt and iterations.
        cipher.setKey(keyDerivator.deriveKey(keySize));

        /* Provide the IV if it is necessary */
        if (ivSize > 0) {
            // The mode is set only together with an IV; the RC4 cases keep the cipher's default
            // mode.
            cipher.setIv(keyDerivator.deriveIv(ivSize));
            cipher.setMode(1);
        }

        /* Return the cipher */
        return cipher;
    }

    /**
     * Provide the password for the store as a string; it is stored as big-endian UTF-16
     * with a terminating null character.
     *
     * @param password the password, or null for none
     */
    public void setPassword(String password) {
        // Example "ab": length 2 and the last char is not '\0', so padding is 1 and the array is
        // (1+2)<<1 = 6 bytes; the encoder fills 4 and the last 2 stay zero as the terminator.
        if (password != null) {
            if (password.length() > 0) {
                int length = password.length();
                int padding = 0;

                if (length < getMaxStringLength()) {
                    /* Room for the terminating null character */
                    if (password.charAt(length - 1) != '\0') {
                        padding = 1;
                    }
                } else {
                    // A password at or over the cap is cut to it, and padding stays 0, so no
                    // terminator is added.
                    length = getMaxStringLength();
                }

                this.passwordBytes = new byte[(padding + length) << 1];
                CodePage.getUTF16BE().getBytes(password, 0, length, this.passwordBytes, 0);
            } else {
                // An empty password becomes just the two-byte terminator.
                this.passwordBytes = new byte[2];
            }
        } else {
            // null keeps passwordBytes null, which the deriver turns into an empty array, unlike
            // the two zero bytes of an empty string.
            this.passwordBytes = null;
        }
    }

    /**
     * Takes the algorithm OID from the content type of the encrypted content info, the salt from
     * child 0 and the iteration count from child 1 of its parameters, then decrypts the encrypted
     * content with the store password.
     */
    public byte[] decrypt(Pkcs7.EncryptedData encryptedData) {
        return this.cipherData(
                encryptedData.getEncryptedContentInfo().getContentType(),
                encryptedData.getEncryptedContentInfo().getContent().getChild(0).getContent(),
                Asn1Converter.toInt(
                        encryptedData.getEncryptedContentInfo().getContent().getChild(1)),
                encryptedData.getEncryptedContent());
    }

    /**
     * Return the certificates of the store, rebuilding them from the certificate bags
     * when {@link #certsDirty} is set.
     *
     * @return the certificate collection of this store
     */
    public CertificateCollection getCerts() {
        // Rebuilds only from bags recorded under the certificate bag OID, unwrapping child 1 as
        // loadSafeBag does, but without checking the certificate type.
        if (certsDirty) {
            certs.clear();

            for (NamedValue entry : (Iterable<NamedValue>) this.bagEntries) {
                if (SystemStrings.equalsString(entry.getName(), "1.2.840.113549.1.12.10.1.3")) {

                    Asn1Object certificateId = entry.getValue().getChild(1);

                    Pkcs7.ContentInfo certInfo = new Pkcs7.ContentInfo(certificateId.getContent());
                    CertificateBag cert = new CertificateBag(
                            certInfo.getContent().getChild(0).getContent());

                    certs.add(cert);
                }

            }

            // Cleared so later calls return the same collection object without parsing again;
            // callers get the field itself, so their changes reach the store.
            certsDirty = false;
        }

        return certs;
    }

    /**
     * The method returns private keys, reusing an instance until it is marked dirty.
     */
    public ObjectList getKeys() {
        if (keysDirty) {

            keys.clear();

            for (NamedValue entry : (Iterable<NamedValue>) this.bagEntries) {
                // Plain key bags are reparsed from their stored ASN.1 value.
                if (SystemStrings.equalsString(entry.getName(), "1.2.840.113549.1.12.10.1.1")) {

                    Asn1Object keyId = entry.getValue().getChild(1);

                    byte[] bytes = new PrivateKeyInfo(keyId.getContent()).getEncoded();
                    byte tag = bytes[0];

                    /*
                     * The key data starts with a SEQUENCE
                     */
                    if (tag == 48) {
                        this.keys.add(PrivateKeyInfo.parse(bytes));
                    }
                    /*
                     * The key data starts with an INTEGER
                     */
                    else if (tag == 2) {
                        // Unlike loadKey, an INTEGER-led key gets fresh parameters here with no
                        // certificate search, so it is always added.
                        CipherParameters cipherParameters = new CipherParameters();
                        this.keys.add(
                                PrivateKeyInfo.parseEncrypted(bytes, cipherParameters.duplicate()));
                    }

                    ArrayUtils2.clearBytes(bytes, 0, bytes.length);
                } else if (SystemStrings.equalsString(entry.getName(), "1.2.840.113549.1.12.10.1.2")) {

                    // Encrypted key bags are decrypted again with the current password, so a
                    // password changed since loading affects the result.
                    Asn1Object idBag = entry.getValue().getChild(1);

                    EncryptedPbeData pbed = new EncryptedPbeData(idBag.getContent());
                    byte[] bytes = cipherData(pbed.getAlgorithm(),
                            pbed.getSalt(),
                            pbed.getIterations(),
                            pbed.getData());

                    byte[] keyBytes = new PrivateKeyInfo(bytes).getEncoded();
                    byte tag = keyBytes[0];

                    // Any leading byte other than INTEGER or SEQUENCE is ignored here without an
                    // error, unlike loadKey.
                    if (tag == 2) {
                        CipherParameters cipherParameters = new CipherParameters();
                        this.keys.add(PrivateKeyInfo.parseEncrypted(keyBytes, cipherParameters.duplicate()));
                    } else if (tag == 48) {
                        this.keys.add(PrivateKeyInfo.parse(keyBytes));
                    }

                    ArrayUtils2.clearBytes(keyBytes, 0, keyBytes.length);
                    ArrayUtils2.clearBytes(bytes, 0, bytes.length);
                }
            }

            keysDirty = false;
        }

        // Callers get a read-only view of keys, while getCerts hands out its collection directly.
        return ObjectList.unmodifiable(keys);
    }

    /**
     * A store with the same password, iteration count and bags.
     */
    public Object copy() {
        BlockCipherCore clone = new BlockCipherCore();
        // The password array is cloned, so the two stores never share it.
        clone.passwordBytes = this.passwordBytes == null ? null : this.passwordBytes.clone();
        clone.iterations = this.iterations;
        clone.bagEntries.addAll(this.bagEntries);
        clone.keys.addAll(this.keys);
        clone.secretKeys.addAll(this.secretKeys);
        clone.certs.addAll(this.certs);
        clone.keysDirty = this.keysDirty;
        clone.secretKeysDirty = this.secretKeysDirty;
        clone.certsDirty = this.certsDirty;
        return clone;
    }

    public byte[] cipherData(String oid, byte[] salt, int iteration, byte[] data) {

        BlockCipher2 cipher = null;
        byte[] result;

        try {
            /* Make the cipher for the common wrapped bag contents */
            cipher = this.makeCipher(
                    oid, salt, iteration);

            // The whole input is transformed in one final-block call; the result is the full
            // plaintext.
            result = cipher.getTransform().transformFinalBlock(data, 0, data.length);
        } finally {
            // dispose runs even when the transform throws; when makeCipher itself throws, cipher
            // is still null and nothing is disposed.
            if (cipher != null) {
                cipher.dispose();
            }
        }

        return result;
    }

    /* Inner classes */

    /**
     * Generate key material from a password
     */
    public static class PbeKeyDeriver {

        /* Diversifiers selecting the purpose of the derived material */
        private static byte[] keyDiversifier; /* For keys */
        /**
         * Generates key, IV and MAC key bytes from a password, a salt, a digest name and an
         * iteration count; each setter must be called before deriveKey, deriveIv or deriveMac.
         */
        private static byte[] ivDiversifier; /* For initial vectors */
        private static byte[] macDiversifier; /* For MAC keys */

        /**
         * Digest rounds per output block; 1 means only the initial digest.
         */
        private int iterationCount;

        /**
         * Digest name passed to HashAlgorithm.getInstance; makeCipher or calculateMac sets it
         * before any derivation.
         */
        private String algorithm;

        /**
         * May be null; derive treats null and empty alike as contributing no salt bytes.
         */
        private byte[] salt;
        private byte[] password;

        /**
         * Each diversifier repeats a single byte over 64 bytes.
         */
        static {
            // Each diversifier is 64 bytes of one value: 1 for keys, 2 for IVs, 3 for MAC keys.
            // derive feeds it to the digest ahead of the salt and password material, so the three
            // purposes give different bytes from the same inputs.
            keyDiversifier = new byte[] {
                    1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                    1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                    1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                    1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1
            };

            ivDiversifier = new byte[] {
                    2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
                    2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
                    2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
                    2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2
            };

            macDiversifier = new byte[] {
                    3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
                    3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
                    3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
                    3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3
            };
        }

        /**
         * Derive the given number of bytes from the password and salt, using the diversifier
         * to select the purpose of the material
         */
        private byte[] derive(byte[] diversifier, int lengthInBytes) {
            // A fresh digest per call, so derivations never share hashing state.
            HashAlgorithm messageDigest = HashAlgorithm.getInstance(this.algorithm);

            int digestLength = messageDigest.getHashSize();
            int byteSize = 1 << 3; /* bits to bytes = 8 bits */
            // getHashSize is divided by 8, so it is read as bits; a 160-bit digest gives 20 bytes
            // per round.
            digestLength /= byteSize;

            byte[] dKey = new byte[lengthInBytes];

            byte[] salt = this.salt;
            byte[] hashedSalt;

            if ((salt == null) || (salt.length == 0))
            {
                hashedSalt = new byte[0];
            }
            else
            {
                // Salt is repeated up to a multiple of 64 bytes. Example: an 8-byte salt gives
                // (8+63)/64*64 = 64 bytes, eight copies; a 70-byte salt gives 128 bytes, the copy
                // wrapping after 70.
                hashedSalt = new byte[(salt.length + 64 - 1) / 64 * 64];
                for (int i = 0; i != hashedSalt.length; i++)
                {
                    hashedSalt[i] = salt[i % salt.length];
                }
            }

            byte[] hashedPassword;
            byte[] password  = this.password;

            if ((password == null) || (password.length == 0))
            {
                hashedPassword = new byte[0];
            }
            else
            {
                // Same expansion for the password: "ab" as 6 bytes becomes 64 bytes, ten full
                // copies plus the first 4 bytes.
                hashedPassword = new byte[(password.length + 64 - 1) / 64 * 64];
                for (int i = 0; i != hashedPassword.length; i++)
                {
                    hashedPassword[i] = password[i % password.length];
                }
            }

            // Salt part followed by password part; with the two examples it is 128 bytes in two
            // 64-byte chunks, and with neither it is empty.
            byte[] hash = new byte[hashedSalt.length + hashedPassword.length];

            PrimitiveArrays.copyElements(
                    DynamicArray.wrap(hashedSalt), 0, DynamicArray.wrap(hash), 0, hashedSalt.length);

            PrimitiveArrays.copyElements(
                    DynamicArray.wrap(hashedPassword),
                    0,
                    DynamicArray.wrap(hash),
                    hashedSalt.length,
                    hashedPassword.length);

            byte[] block = new byte[64];
            // Output blocks needed, rounded up: 24 bytes with a 20-byte digest gives c = 2.
            int c = (lengthInBytes + digestLength - 1) / digestLength;

            for (int i = 1; i <= c; i++)
            {
                // Each round starts from the diversifier, then the current salt and password
                // material.
                messageDigest.processBytes(diversifier, 0, diversifier.length, diversifier, 0);
                messageDigest.update(hash, 0, hash.length);
                byte[] B = messageDigest.getHash();
                messageDigest.reset();

                // The loop starts at 1, so iterationCount 2000 adds 1999 rehashes and
                // iterationCount 1 adds none.
                for (int j = 1; j != iterationCount; j++)
                {
                    B = messageDigest.computeHash(B, 0, B.length);
                }

                // B is repeated to 64 bytes: a 20-byte digest gives three full copies plus 4
                // bytes.
                for (int j = 0; j != block.length; j++)
                {
                    block[j] = B[j % B.length];
                }

                /* Add block + 1 to every 64 byte chunk of the input, big-endian with carry */
                int end = hash.length / 64;
                for (int j = 0; j != end; j++)
                {
                    int offset = j << 6;
                    int last = offset + 64 - 1;
                    // units holds the lowest byte sum plus 1; shifting right by 8 carries the
                    // overflow into the next byte up, and the carry out of byte 0 is dropped.
                    // Example: 0xFF plus 0x00 plus 1 is 0x100, storing 0x00 and carrying 1.
                    int units = (block[63] & 0xff) + (hash[last] & 0xff) + 1;
                    hash[last] = (byte)units;
                    units >>= 8;
                    for (int k = 62; k >= 0; k--)
                    {
                        units += (block[k] & 0xff) + (hash[offset + k] & 0xff);
                        hash[offset + k] = (byte)units;
                        units >>= 8;
                    }
                }

                // The last block copies only what is left: for 24 bytes, 24 - 20 = 4 bytes at
                // offset 20.
                if (i == c)
                {
                    PrimitiveArrays.copyElements(
                            DynamicArray.wrap(B),
                            0,
                            DynamicArray.wrap(dKey),
                            (i - 1) * digestLength,
                            lengthInBytes - ((i - 1) * digestLength));
                }
                else
                {
                    // Earlier blocks copy the whole digest at offset (i-1)*digestLength.
                    PrimitiveArrays.copyElements(
                            DynamicArray.wrap(B), 0, DynamicArray.wrap(dKey), (i - 1) * digestLength, B.length);
                }
            }

            return dKey;
        }

        /**
         * Cloned so the caller's array can be zeroed afterwards; null becomes an empty array and
         * adds no password bytes.
         */
        public void setPassword(byte[] password) {
            if (password != null) {
                this.password = password.clone();
            } else {
                this.password = new byte[0];
            }
        }

        public void setIterationCount(int iterationCount) {
            this.iterationCount = iterationCount;
        }

        public void setAlgorithm(String algorithm) {
            this.algorithm = algorithm;
        }

        /**
         * Cloned like the password, but null stays null, which derive handles like an empty salt.
         */
        public void setSalt(byte[] salt) {
            if (salt != null) {
                this.salt = salt.clone();
            } else {
                this.salt = null;
            }
        }

        /**
         * calculateMac asks for 20 bytes here.
         */
        public byte[] deriveMac(int lengthInBytes) {
            return this.derive(macDiversifier, lengthInBytes);
        }

        /**
         * Uses the IV diversifier, so the IV differs from a key derived with the same settings.
         */
        public byte[] deriveIv(int iv) {
            return this.derive(ivDiversifier, iv);
        }

        /**
         * Uses the key diversifier; makeCipher calls this before deriveIv.
         */
        public byte[] deriveKey(int key) {
            return derive(keyDiversifier, key);
        }
    }
}
