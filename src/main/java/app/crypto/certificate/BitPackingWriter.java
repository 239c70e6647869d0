package app.crypto.certificate;

import app.array.OsDetector;
import cert.path.x500.DistinguishedNameFormatter;
import crypto.digest.asn1.DerValue;

/**
 * A distinguished name (the DER Name of a certificate's subject or issuer) with its text form.
 */
public final class BitPackingWriter
{
    private final DerValue name;

    public BitPackingWriter(DerValue name)
    {
        this.name = name;
    }

    /**
     * The name as text, its RDNs last to first and separated by ", "; flags 0 is the only form.
     */
    public String getPart(int flags)
    {
        if (flags != 0)
        {
            throw new IllegalArgumentException("flags");
        }
        return DistinguishedNameFormatter.formatWithSeparator(this.name, true, ", ", true);
    }

    /**
     * The name as text, its RDNs last to first; multiLine puts each RDN on a line of its own,
     * each line ended by the platform's line separator.
     */
    public String getValues(boolean multiLine)
    {
        if (!multiLine)
        {
            return getPart(0);
        }
        String text = DistinguishedNameFormatter.formatWithSeparator(this.name, true, OsDetector.lineSeparator, true);
        return text.length() > 0 ? text + OsDetector.lineSeparator : text;
    }

    /**
     * Two names are equal when their text forms are equal, ignoring case; two missing names are
     * equal.
     */
    public static boolean pixelData(BitPackingWriter name1, BitPackingWriter name2)
    {
        if (name1 == null || name2 == null)
        {
            return name1 == name2;
        }
        return name1.getPart(0).equalsIgnoreCase(name2.getPart(0));
    }
}
