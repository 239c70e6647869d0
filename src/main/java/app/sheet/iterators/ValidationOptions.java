package app.sheet.iterators;

import app.arrays.dynamic.DateTime;

/**
 * The settings a chain is validated with: the time the certificates must be valid at (the time
 * the options were made), how revocation is checked (mode 0 none, 1 online, 2 offline) and for
 * which entries (0 the end certificate only, 1 the whole chain, 2 all but the root), the
 * verification flags that let findings pass (4095 lets all pass, 0 none) and the extra
 * certificates searched for issuers.
 */
public class ValidationOptions
{
    private DateTime date = DateTime.now();
    private int revocationMode = 1;
    private int revocationPolicy = 2;
    private int flags;
    private CertList trustAnchors = new CertList();

    public DateTime getDate()
    {
        return date;
    }

    public int getRevocationMode()
    {
        return revocationMode;
    }

    public int getRevocationPolicy()
    {
        return revocationPolicy;
    }

    public int getFlags()
    {
        return flags;
    }

    public CertList getTrustAnchors()
    {
        return trustAnchors;
    }
}
