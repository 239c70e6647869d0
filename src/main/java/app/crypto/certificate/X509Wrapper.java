/*
 * Wraps one parsed X509Cert and exposes its subject, issuer, validity dates, digest, thumbprint
 * and raw bytes, computing the subject, issuer and digest lazily and caching them in fields. parse
 * is the entry point for raw input: it calls clear first so that caches from a previous
 * certificate never survive, then tries several encodings in turn. Most accessors throw
 * CertException when no certificate is held. Equality and hashCode are defined over the raw
 * certificate bytes and their digest.
 */
package app.crypto.certificate;

import app.array.ByteFormatter;
import app.array.OsDetector;
import app.array.GlyphMetrics;
import app.array.StringUtil;
import app.array.text.TextBuilder;
import app.crypto.digest.asn1.BaseHeader;
import app.crypto.tripledes.CertException;
import app.crypto.tripledes.CipherFactory;
import app.crypto.tripledes.RsaParameters;
import app.crypto.tripledes.RsaPrivateKey;
import cert.path.x500.CertChainParser;
import cert.path.x500.DistinguishedNameFormatter;
import cert.path.x500.ExtensionException;
import cert.path.x500.Pkcs12Store;
import cert.path.x500.X509Cert;

import java.io.ByteArrayInputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Enumeration;

public class X509Wrapper
{
    private X509Cert cert;
    private String issuerCache;
    private String subjectCache;
    /**
     * When true, getNotBefore and getNotAfter return null instead of reading the certificate.
     */
    private boolean datesUnavailable;
    /**
     * Cached hash of the raw bytes, filled by getDigest and reset by clear.
     */
    private byte[] digest;

    public X509Wrapper()
    {
    }

    /**
     * Wraps a certificate that is already parsed.
     */
    protected X509Wrapper(X509Cert cert)
    {
        this.cert = cert;
    }

    /**
     * The wrapped certificate, or null while none is held.
     */
    protected final X509Cert getCert()
    {
        return this.cert;
    }

    public X509Wrapper(byte[] rawBytes)
    {
        this(rawBytes, true);
    }

    /**
     * Null input leaves the wrapper empty. Otherwise the raw bytes are parsed without a password,
     * so failure of every format surfaces as CertException.
     */
    private X509Wrapper(byte[] rawBytes, boolean autoParse)
    {
        if (rawBytes != null)
        {
            parse(rawBytes, null, 0);
            this.datesUnavailable = false;
        }
    }

    /**
     * Tries the bytes as a plain certificate first and only on failure as a password-protected
     * PKCS12 key store. If that also yields nothing, the original parse exception is rethrown
     * wrapped in RuntimeException.
     */
    protected static X509Cert parseCertificate(byte[] raw, String password)
    {
        X509Cert cert = null;

        try
        {
            cert = new X509Cert(raw);
        }
        catch (Exception ex)
        {
            cert = parsePkcs12(raw, password);

            if (cert != null)
            {
                return cert;
            }

            throw new RuntimeException(ex);
        }

        return cert;
    }

    private static X509Cert parsePkcs12(byte[] raw, String password)
    {
        // Runs before the try, so a null password throws NullPointerException to the caller
        // instead of returning null.
        char passwordChars[] = password.toCharArray();
        
        try
        {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(new ByteArrayInputStream(raw), passwordChars);
            Enumeration<String> aliases = keyStore.aliases();
            aliases.hasMoreElements();
            // Only the first alias is used; an empty store makes nextElement throw, which the
            // outer catch turns into a null result.
            String alias = aliases.nextElement();
            PrivateKey privateKey;
            
            try
            {
                KeyStore.PrivateKeyEntry pkEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, new KeyStore.PasswordProtection(password.toCharArray()));
                privateKey = pkEntry.getPrivateKey();                     
            }
            catch (StringIndexOutOfBoundsException ex)
            {     
                // Fallback path when getEntry fails with StringIndexOutOfBoundsException: it reads
                // the key directly, and a key that is not a PrivateKey leaves privateKey null.
                Key key =keyStore.getKey(alias, passwordChars);
                
                if (key instanceof PrivateKey)
                {
                    privateKey = (PrivateKey)key;                    
                }
                else
                {
                    privateKey = null;
                }
            }
            
            X509Certificate cert = (X509Certificate) keyStore.getCertificate(alias);
            X509Cert x509Cert = X509Cert.fromCertificate(cert);
            RsaPrivateKey newPrivateKey = new RsaPrivateKey();
            RsaParameters rsaParameters = new RsaParameters();
            // The cast assumes an RSA public key; any other key type throws ClassCastException and
            // ends in the null result below. The exponent and modulus go into the RsaPrivateKey
            // together with the store's private key, and that key is then attached to the returned
            // certificate.
            RSAPublicKey rsaPublicKey = (RSAPublicKey) cert.getPublicKey();
            rsaParameters.exponent =  BaseHeader.toByteArray(rsaPublicKey.getPublicExponent());
            rsaParameters.modulus= BaseHeader.toByteArray(rsaPublicKey.getModulus());
            newPrivateKey.importParameters(rsaParameters);
            newPrivateKey.setKey(privateKey);
            x509Cert.setRsaKey(newPrivateKey);            
            return x509Cert;
        }
        catch (Exception ex)
        {
            // Every failure is reduced to printing its message and returning null, which
            // parseCertificate treats as no match.
            GlyphMetrics.print(ex.getMessage());
        }

        return null;
    }
    
    private static String toHexString(byte[] digest)
    {
        // Appends each byte formatted with the X2 pattern, in array order; a null array gives null
        // rather than an empty string.
        if (digest != null)
        {
            TextBuilder result = new TextBuilder();

            for (int i = 0; i < digest.length; i++)
            {
                result.appendString(ByteFormatter.format(digest[i], "X2"));
            }

            return result.toString();
        }

        return null;
    }
    
    public String getThumbprint()
    {
        return toHexString(getDigest());
    }
    
    public boolean matches(X509Wrapper other)
    {
        if (other == null)
        {
            return false;
        }

        // The result is split by the other side's state: no certificate there equals only no
        // certificate here, and the mixed case throws rather than returning false.
        X509Cert oth = other.cert;

        if (oth == null)
        {
            if (this.cert != null)
            {
                throw new CertException(StringUtil.normalize("Certificate instance is empty."));
            }

            return true;
        }

        byte oraw[] = oth.getRawBytes();

        // Both raw arrays must exist and must match in length and in every byte.
        if (oraw != null)
        {
            if (this.cert == null)
            {
                return false;
            }

            if (this.cert.getRawBytes() == null)
            {
                return false;
            }

            if (oraw.length != this.cert.getRawBytes().length)
            {
                return false;
            }

            for (int i = 0; i < oraw.length; i++)
            {
                if (oraw[i] != this.cert.getRawBytes()[i])
                {
                    return false;
                }
            }

            return true;
        }

        // The other certificate has no raw bytes, so this matches only when it holds no
        // certificate or its certificate also has none.
        if (this.cert == null)
        {
            return true;
        }

        if (this.cert.getRawBytes() != null)
        {
            return false;
        }

        return true;
    }

    public String getSubject()
    {
        if (this.cert == null)
        {
            throw new CertException(StringUtil.normalize("Certificate instance is empty."));
        }

        if (this.subjectCache == null)
        {
            this.subjectCache = DistinguishedNameFormatter.formatWithSeparator(this.cert.getSubjectDer(), true, ", ", true);
        }

        return this.subjectCache;
    }

    public byte[] getDigest()
    {
        if (this.cert == null)
        {
            throw new CertException(StringUtil.normalize("Certificate instance is empty."));
        }

        // Computed once from the raw bytes by the shared CipherFactory and kept until clear or
        // parse resets it.
        if (digest == null && cert != null)
        {
            digest = CipherFactory.getInstance().computeHash(cert.getRawBytes());
        }

        return this.digest;
    }

    public String getNotAfter()
    {
        if (this.datesUnavailable)
        {
            return null;
        }

        if (this.cert == null)
        {
            throw new CertException(StringUtil.normalize("Certificate instance is empty."));
        }

        return this.cert.getNotAfter().toDate().toString();
    }

    public String getNotBefore()
    {
        if (this.datesUnavailable)
        {
            return null;
        }

        if (this.cert == null)
        {
            throw new CertException(StringUtil.normalize("Certificate instance is empty."));
        }

        return this.cert.getNotBefore().toDate().toString();
    }

    @Deprecated
    public String getSerialNumber()
    {
        if (this.cert == null)
        {
            throw new CertException(StringUtil.normalize("Certificate instance is empty."));
        }

        return toHexString(this.cert.getSerialNumber());
    }

    public void clear()
    {
        this.cert = null;
        this.issuerCache = null;
        this.subjectCache = null;
        this.datesUnavailable = false;
        this.digest = null;
    }

    public void parse(byte[] raw, String password, int passwordType)
    {
        // Drops the old certificate and every cache first, so a failed parse leaves the wrapper
        // empty.
        clear();

        // Without a password, the input is tried as a single certificate, then as a chain whose
        // first certificate is kept, then as a PKCS12 store opened without a password. Only
        // failure of all three throws, wrapping the last error. An empty chain or store leaves the
        // wrapper empty without an error.
        if (password == null)
        {
            try
            {
                this.cert = new X509Cert(raw);
            }
            catch (Exception ex)
            {
                try
                {
                    X509Cert certChain[] = CertChainParser.parse(raw);
                    this.cert = certChain.length > 0 ? certChain[0] : null;
                }
                catch (Exception ex2)
                {
                    try
                    {
                        Pkcs12Store store = new Pkcs12Store(raw);

                        if (store.getCertificates().size() > 0)
                        {
                            this.cert = (X509Cert) store.getCertificates().get(0);
                        }
                        else
                        {
                            this.cert = null;
                        }
                    }
                    catch (Exception ex3)
                    {
                        throw new CertException(StringUtil.normalize("Unable to decode certificate."), ex3);
                    }
                }
            }

            return;
        }

        try
        {
            // With a password, the PKCS12 store is tried first and its first certificate is kept.
            // ExtensionException is reported as CertException, while any other failure falls back
            // to parseCertificate.
            Pkcs12Store store = new Pkcs12Store(raw, password);

            if (store.getCertificates().size() > 0)
            {
                this.cert = (X509Cert) store.getCertificates().get(0);
            }
            else
            {
                this.cert = null;
            }
        }
        catch (ExtensionException ex)
        {
            throw new CertException(ex.getMessage(), ex);
        }
        catch (Exception ex)
        {
            this.cert = parseCertificate(raw, password);
        }
    }

    public byte[] getEncoded()
    {
        if (this.cert == null)
        {
            throw new CertException(StringUtil.normalize("Certificate instance is empty."));
        }

        return this.cert.getEncoded();
    }

    @Override
    public boolean equals(Object obj)
    {
        X509Wrapper oth = obj instanceof X509Wrapper ? (X509Wrapper) obj : null;
        // Delegates to matches, so calling equals on a wrapper that holds a certificate, with an
        // argument wrapping none, throws CertException instead of returning false.
        return ((oth != null) && this.matches(oth));
    }

    @Override
    public int hashCode()
    {
        if (this.cert == null)
        {
            return 0;
        }

        // Forces the lazy digest so that the hash follows the same bytes that matches compares.
        if (this.digest == null)
        {
            this.getDigest();
        }

        // The first four digest bytes form a big-endian int: bytes 0x12 0x34 0x56 0x78 give
        // 0x12345678. Masking with 0xff keeps a byte such as 0xF0 from sign-extending into the
        // higher bytes. Digests shorter than four bytes hash to 0.
        if ((this.digest != null) && (this.digest.length >= 4))
        {
            return ((this.digest[0] & 0xff) << 24)
                   | ((this.digest[1] & 0xff) << 16)
                   | ((this.digest[2] & 0xff) << 8)
                   | (this.digest[3] & 0xff);
        }
        else
        {
            return 0;
        }
    }

    @Deprecated
    public String getSigAlg()
    {
        if (this.cert == null)
        {
            throw new CertException(StringUtil.normalize("Certificate instance is empty."));
        }

        return this.cert.getSigAlgOID();
    }

    public String toDetailString(boolean makeDetailString)
    {
        // The detail text is built only when it is requested and a certificate is held; otherwise
        // only the class name is returned. In each pattern, {0} is the line separator and {1} is
        // the value.
        if (makeDetailString && (this.cert != null))
        {
            String newLine = OsDetector.lineSeparator;
            TextBuilder result = new TextBuilder();
            result.appendFormat("[Subject]{0}  {1}{0}{0}", newLine, getSubject());
            result.appendFormat("[Issuer]{0}  {1}{0}{0}", newLine, getIssuer());
            result.appendFormat("[Not Before]{0}  {1}{0}{0}", newLine, getNotBefore());
            result.appendFormat("[Not After]{0}  {1}{0}{0}", newLine, getNotAfter());
            result.appendFormat("[Thumbprint]{0}  {1}{0}", newLine, getThumbprint());
            result.appendString(newLine);
            return result.toString();
        }
        else
        {
            return this.getClass().getName();
        }
    }

    public String getIssuer()
    {
        if (this.cert == null)
        {
            throw new CertException(StringUtil.normalize("Certificate instance is empty."));
        }

        if (this.issuerCache == null)
        {
            this.issuerCache = DistinguishedNameFormatter.formatWithSeparator(this.cert.getIssuerDer(), true, ", ", true);
        }

        return this.issuerCache;
    }

    @Override
    public String toString()
    {
        // Returns the inherited default text, not the detail string from toDetailString.
        return super.toString();
    }

    public byte[] getRawBytes()
    {
        if (this.cert == null)
        {
            throw new CertException(StringUtil.normalize("Certificate instance is empty."));
        }

        // These are the same bytes that matches compares and getDigest hashes.
        return this.cert.getRawBytes();
    }
}
