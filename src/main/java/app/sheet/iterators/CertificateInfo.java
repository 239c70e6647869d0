/*
 * Wraps one decoded certificate and exposes its names, validity dates, signature, encoding and
 * SHA-1 thumbprint. loadCertificate tries several decoders and replaces the held CertificateBag.
 * It calls clear first, which resets the formatted names and hash cached beside the bag. Accessors
 * that read the bag throw CryptographicException with "Certificate instance is empty." when none
 * is held. equals compares encodings byte by byte through matches, and hashCode uses the hash of
 * that same encoding, so the two agree.
 */
package app.sheet.iterators;

import app.arrays.dynamic.Blending;
import app.arrays.dynamic.UnsignedBytes;
import app.arrays.dynamic.UserDirs;
import app.crypto.cipher.SHA1;
import encoding.charset.TextBuilder;
import pkcs12.store.CertificateBag;
import pkcs12.store.CertificateException;
import pkcs12.store.CertificateParser;
import cert.path.x500.Pkcs12Store;
import cert.path.x500.X509Cert;
import pkcs12.store.X500NameFormatter;
import security.cryptography.CryptographicException;

public class CertificateInfo {

    /**
     * Null means the instance is empty, and accessors check it before reading.
     */
    private CertificateBag certHolder;

    /**
     * Formatted issuer and subject names, filled on first request and kept until clear.
     */
    private String issuerCache;
    private String subjectCache;
    /**
     * Holds the SHA-1 hash of the encoding, not the encoding itself. getThumbprint and hashCode
     * both read it.
     */
    private byte[] derCache;
    /**
     * When true, the date getters return null instead of reading the certificate.
     */
    private boolean datesUnset;

    public CertificateInfo() {
    }

    public CertificateInfo(byte[] rawData) {
        // A null array leaves the instance empty rather than failing.
        this(rawData, true);
    }

    private CertificateInfo(byte[] rawData, boolean unusedFlag) {
        if (rawData != null) {
            // Data is loaded with no password, so the three-step decode in loadCertificate
            // applies.
            this.loadCertificate(rawData, null, 0);
            this.datesUnset = false;
        }
    }

    /**
     * Appends each byte formatted with "X2"; a null array gives null.
     */
    private static String toHex(byte[] bytes) {
        if (bytes != null) {
            TextBuilder builder = new TextBuilder();
            for (int index = 0; index < bytes.length; ++index) {
                builder.appendString(UnsignedBytes.formatByte(bytes[index], "X2"));
            }
            return builder.toString();
        }
        return null;
    }

    // Without a password: single certificate, then a certificate list, then a PKCS#12 store.
    public void loadCertificate(byte[] rawData, String password, int storageFlags) {
        // Clearing first means a failed load leaves the instance empty, never holding an earlier
        // certificate or its cached names and hash.
        clear();
        if (password == null) {
            try {
                certHolder = new CertificateBag(rawData);
            } catch (Exception singleError) {
                try {
                    CertificateBag[] parsed = CertificateParser.parseAll(rawData);
                    // An empty list leaves the instance empty without an error.
                    certHolder = parsed.length > 0 ? parsed[0] : null;
                } catch (Exception listError) {
                    try {
                        Pkcs12Store store = new Pkcs12Store(rawData);
                        if (store.getCertificates().size() > 0) {
                            // Only the first certificate in the store is kept, re-read from its
                            // own encoding.
                            certHolder = new CertificateBag(((X509Cert) store.getCertificates().get(0)).getEncoded());
                        } else {
                            certHolder = null;
                        }
                    } catch (Exception storeError) {
                        String message = Blending.formatString("Unable to decode certificate.");
                        // Reached only when all three decoders have failed; the store error is
                        // kept as the cause.
                        throw new CryptographicException(message, storeError);
                    }
                }
            }
        } else {
            try {
                Pkcs12Store store = new Pkcs12Store(rawData, password);
                if (store.getCertificates().size() > 0) {
                    certHolder = new CertificateBag(((X509Cert) store.getCertificates().get(0)).getEncoded());
                } else {
                    certHolder = null;
                }
            } catch (CertificateException certError) {
                // A certificate error from the store is rethrown as CryptographicException with
                // the same message.
                throw new CryptographicException(certError.getMessage(), certError);
            } catch (Exception otherError) {
                // Any other store failure falls back to reading the bytes as one certificate,
                // without the password. An error from this parse is not wrapped.
                certHolder = new CertificateBag(rawData);
            }
        }
    }

    public String getIssuer() {
        CertificateBag certificateHolder = certHolder;
        if (certificateHolder != null) {
            if (issuerCache == null) {
                issuerCache = X500NameFormatter.formatNameWithSeparator(
                        certificateHolder.getIssuerX500(),
                        true, ", ", true);
            }
            return issuerCache;
        }
        throw new CryptographicException(Blending.formatString("Certificate instance is empty."));
    }

    public void clear() {
        certHolder = null;
        issuerCache = null;
        subjectCache = null;
        datesUnset = false;
        derCache = null;
    }

    public String describe(boolean detailed) {
        if (detailed && certHolder != null) {
            // Sections are joined with the string taken from UserDirs.osName.
            String newLine = UserDirs.osName;
            TextBuilder builder = new TextBuilder();
            // Each section is a bracketed heading, with its value on the next line indented by two
            // spaces.
            builder.appendFormat("[Subject]{0}  {1}{0}{0}", newLine, getSubjectName());
            builder.appendFormat("[Issuer]{0}  {1}{0}{0}", newLine, getIssuer());
            builder.appendFormat("[Not Before]{0}  {1}{0}{0}", newLine, getNotBefore());
            builder.appendFormat("[Not After]{0}  {1}{0}{0}", newLine, getNotAfter());
            builder.appendFormat("[Thumbprint]{0}  {1}{0}", newLine, getThumbprint());
            builder.appendString(newLine);
            return builder.toString();
        } else {
            // Without detail, or without a certificate, only the class name is returned, so this
            // branch never throws for an empty instance.
            return this.getClass().getName();
        }
    }

    public String getNotBefore() {
        if (datesUnset) {
            return null;
        } else {
            CertificateBag certificateHolder = certHolder;
            if (certificateHolder != null) {
                // Returns the string form of getTime() on the validity start.
                return certificateHolder.getValidityNotBefore().getTime().toString();
            } else {
                throw new CryptographicException(Blending.formatString("Certificate instance is empty."));
            }
        }
    }

    @Deprecated
    public String getIssuerLegacy() {
        CertificateBag certificateHolder = certHolder;
        if (certificateHolder != null) {
            return certificateHolder.getIssuerString();
        } else {
            throw new CryptographicException(Blending.formatString("Certificate instance is empty."));
        }
    }

    /**
     * Compares the two encodings byte by byte. Example: {1,2,3} against {1,2,4} stops at index 2
     * and returns false. Lengths 3 and 4 return false without entering the loop.
     */
    public boolean matches(CertificateInfo other) {
        if (other == null) {
            return false;
        } else {
            CertificateBag otherHolder = other.certHolder;
            if (otherHolder != null) {
                byte[] otherEncoded;
                if ((otherEncoded = otherHolder.getEncoded()) != null) {
                    if (certHolder == null) {
                        return false;
                    }
                    if (certHolder.getEncoded() == null) {
                        return false;
                    }
                    if (otherEncoded.length == certHolder.getEncoded().length) {
                        for (int index = 0; index < otherEncoded.length; ++index) {
                            if (otherEncoded[index] != certHolder.getEncoded()[index]) {
                                return false;
                            }
                        }
                        return true;
                    }
                    return false;
                }
                // The other bag has no encoding, so the two match only when this side is empty or
                // also has no encoding.
                return certHolder == null || certHolder.getEncoded() == null;
            } else if (certHolder == null) {
                // Two empty instances match.
                return true;
            } else {
                // When other is empty but this one isn't, the call throws instead of returning
                // false. equals passes that exception on.
                throw new CryptographicException(Blending.formatString("Certificate instance is empty."));
            }
        }
    }

    public byte[] getEncoded() {
        CertificateBag certificateHolder = certHolder;
        if (certificateHolder != null) {
            return certificateHolder.getEncoded();
        } else {
            throw new CryptographicException(Blending.formatString("Certificate instance is empty."));
        }
    }

    public String getNotAfter() {
        if (datesUnset) {
            return null;
        } else {
            CertificateBag certificateHolder = certHolder;
            if (certificateHolder != null) {
                return certificateHolder.getValidityNotAfter().getTime().toString();
            } else {
                throw new CryptographicException(Blending.formatString("Certificate instance is empty."));
            }
        }
    }

    // SHA-1 hash of the encoded certificate, computed once and cached.
    public byte[] getDerBytes() {
        CertificateBag certificateHolder = certHolder;
        if (certificateHolder != null) {
            if (derCache == null && certificateHolder != null) {
                // The hash is kept in derCache, and the same array is returned on later calls, so
                // changing it also changes the thumbprint and hashCode.
                derCache = SHA1.create().hashData(certHolder.getEncoded());
            }

            return derCache;
        } else {
            throw new CryptographicException(Blending.formatString("Certificate instance is empty."));
        }
    }

    public String getSubjectName() {
        CertificateBag certificateHolder = certHolder;
        if (certificateHolder != null) {
            if (subjectCache == null) {
                subjectCache = X500NameFormatter.formatNameWithSeparator(
                        certificateHolder.getSubjectX500(),
                        true, ", ", true);
            }
            return subjectCache;
        }
        throw new CryptographicException(Blending.formatString("Certificate instance is empty."));
    }

    @Override
    public boolean equals(Object other) {
        CertificateInfo candidate = other instanceof CertificateInfo ? (CertificateInfo) other : null;
        // Null and values that aren't CertificateInfo give false. Otherwise the result, and any
        // exception, come from matches.
        return (candidate != null) && matches(candidate);
    }

    // First four hash bytes read as a big-endian int.
    @Override
    public int hashCode() {
        if (certHolder == null) {
            return 0;
        } else {
            if (derCache == null) {
                // Fills derCache, computing the hash on first use.
                getDerBytes();
            }

            byte[] hash = derCache;
            if (hash != null && hash.length >= 4) {
                // Masking with 255 stops negative bytes from sign-extending. Example: hash bytes
                // 0x80 0x00 0x00 0x01 give 0x80000001.
                int result = (hash[0] & 255) << 24;
                result |= (hash[1] & 255) << 16;
                result |= (hash[2] & 255) << 8;
                result |= hash[3] & 255;
                return result;
            } else {
                return 0;
            }
        }
    }

    public byte[] getSignature() {
        CertificateBag certificateHolder = certHolder;
        if (certificateHolder != null) {
            return certificateHolder.getSignatureBytes();
        } else {
            throw new CryptographicException(Blending.formatString("Certificate instance is empty."));
        }
    }

    public String getThumbprint() {
        // Hex of the SHA-1 hash, so it throws for an empty instance just as getDerBytes does.
        return toHex(getDerBytes());
    }

    @Deprecated
    public String getSubjectLegacy() {
        CertificateBag certificateHolder = certHolder;
        if (certificateHolder != null) {
            return certificateHolder.getSubjectString();
        } else {
            throw new CryptographicException(Blending.formatString("Certificate instance is empty."));
        }
    }

    @Override
    public String toString() {
        // Returns Object's default identity string; describe gives the certificate details.
        return super.toString();
    }
}
