package app.crypto.certificate;

import app.crypto.tripledes.AsymmetricAlgorithm;
import app.crypto.tripledes.RsaAlgorithm;
import app.crypto.tripledes.RsaPrivateKey;
import cert.path.x500.X509Cert;
import crypto.digest.asn1.DerValue;

import java.nio.charset.StandardCharsets;

/**
 * A parsed certificate with the views the chain builder and the collections read: the decoded
 * certificate, its public key, its extensions, and the names of its subject and issuer.
 */
public class CertSource extends X509Wrapper
{
    private static final byte[] commonNameOid = { 85, 4, 3 };
    private static final byte[] organizationOid = { 85, 4, 10 };

    private PublicKeyProvider publicKeyInfo;

    private ExtensionCollection extensions;

    public CertSource(X509Cert certificate)
    {
        super(certificate);
    }

    public X509Cert getTbsCert()
    {
        return getCert();
    }

    public PublicKeyProvider getPublicKeyInfo()
    {
        if (this.publicKeyInfo == null)
        {
            this.publicKeyInfo = new PublicKeyProvider(getCert());
        }
        return this.publicKeyInfo;
    }

    public ExtensionCollection getExtensions()
    {
        if (this.extensions == null)
        {
            this.extensions = new ExtensionCollection(getCert());
        }
        return this.extensions;
    }

    public String getIssuerName()
    {
        return getIssuer();
    }

    public String getSubjectName()
    {
        return getSubject();
    }

    public BitPackingWriter getIssuerX500()
    {
        return new BitPackingWriter(getCert().getIssuerDer());
    }

    /**
     * The subject's distinguished name.
     */
    public BitPackingWriter getSubjectAltNames()
    {
        return new BitPackingWriter(getCert().getSubjectDer());
    }

    public int getVersion()
    {
        return getCert().getVersion();
    }

    /**
     * True when other is this same certificate, so taking it as the issuer would close a loop.
     */
    public boolean isCycle(CertSource other)
    {
        return matches(other);
    }

    /**
     * True when a chain to a trusted root can be built and validated for this certificate.
     */
    public boolean isValid()
    {
        return new CertPathValidator().validate(this);
    }

    /**
     * The RSA private key that came with the certificate, or null when only the public key is
     * known.
     */
    public AsymmetricAlgorithm getKey()
    {
        RsaAlgorithm key = getCert().getRsaKey();
        if (key instanceof RsaPrivateKey && !((RsaPrivateKey) key).isValid())
        {
            return key;
        }
        return null;
    }

    /**
     * The simple name (nameType 0) of the subject or the issuer: its common name, or its whole
     * name when it has none.
     */
    public String getNameEntry(int nameType, boolean forIssuer)
    {
        if (nameType != 0)
        {
            throw new IllegalArgumentException("nameType");
        }
        DerValue name = forIssuer ? getCert().getIssuerDer() : getCert().getSubjectDer();
        String commonName = findAttribute(name, commonNameOid);
        return commonName != null ? commonName : (forIssuer ? getIssuer() : getSubject());
    }

    /**
     * The common name (CN) of the subject, or null.
     */
    public String getCommonName()
    {
        return findAttribute(getCert().getSubjectDer(), commonNameOid);
    }

    /**
     * The organization (O) of the subject, or null.
     */
    public String getOrganization()
    {
        return findAttribute(getCert().getSubjectDer(), organizationOid);
    }

    /**
     * The first value of the attribute type in the name, read as BMPString (tag 30) or UTF-8.
     */
    private static String findAttribute(DerValue name, byte[] oid)
    {
        for (int i = 0; i < name.size(); i++)
        {
            DerValue rdn = name.get(i);
            for (int j = 0; j < rdn.size(); j++)
            {
                DerValue attribute = rdn.get(j);
                DerValue type = attribute.get(0);
                DerValue value = attribute.get(1);
                if (type != null && value != null && type.matches(oid))
                {
                    return new String(value.data(), value.tag() == 30 ? StandardCharsets.UTF_16BE : StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }
}
