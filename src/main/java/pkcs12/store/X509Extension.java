package pkcs12.store;

import app.arrays.dynamic.Converter;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.UnsignedBytes;
import app.arrays.dynamic.UserDirs;
import app.crypto.rsa.Asn1Converter;
import app.crypto.rsa.Asn1Object;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import encoding.charset.TextBuilder;
import java.util.Arrays;
import app.core.base.lib.system.runtime.globalization.CultureInfo;

/**
 * Holds one X.509 extension: its OID, the critical flag and the value as an ASN.1 object.
 * Subclasses hook in through afterParse and processValue.
 */
public class X509Extension {

    /// <summary>
/// Initialize X509 Extension for start parsing.
/// </summary>
protected X509Extension() {
}

/// <summary>
/// Initialize X509Extension instance from other instance.
/// </summary>
/// <param name="extension">The extension instance.</param>
public X509Extension(X509Extension extension) {
    if(extension==null)throw new ArgumentNullException("extension");
    // The value must be an OCTET STRING (tag 4) holding exactly one element.
    if (extension.getExtnValue() == null || extension.getExtnValue().getTag() != 
        4 || extension.getExtnValue().size() != 1) 
    throw new ArgumentRangeException(SystemStrings.formatString("Invalid X.509 extension."));
    this.oid = extension.getOid();
    this.critical = extension.isCritical();
    // Assigns the same Asn1Object reference, so both instances share one value object.
    this.extnValue = extension.getExtnValue();
    this.afterParse();
}

/// <summary>
/// Initialize X509Extension from ASN.1 data.
/// </summary>
/// <param name="asn">ASN.1 encoded bytes.</param>
public X509Extension(Asn1Object asn) {
    // 48: SEQUENCE, 6: OBJECT IDENTIFIER, 1: BOOLEAN, 4: OCTET STRING
    if (asn.getTag() != 48 || asn.size() < 2) 
        throw new ArgumentRangeException(SystemStrings.formatString("Invalid X.509 extension."));
    // The first child must be an OBJECT IDENTIFIER (tag 6); the size check above guarantees at
    // least two children.
    if(asn.getChild(0).getTag()!=6) 
        throw new ArgumentRangeException(SystemStrings.formatString("Invalid X.509 extension."));
    this.oid = Asn1Converter.toOidString(asn.getChild(0));
    // Critical is true only when child 1 is a BOOLEAN whose first content byte is 0xFF. When the
    // optional BOOLEAN is absent, child 1 is the value and critical stays false.
    this.critical = (asn.getChild(1).getTag() == 1 && asn.getChild(1).getBytes()[0] == (byte)0xff); 
    // The value is always the last child, so it is found whether or not the critical field is
    // present.
    this.extnValue = asn.getChild(asn.size() - 1); 
    // A non-empty OCTET STRING with no children is decoded as nested ASN.1. On success the raw
    // bytes are cleared and the parsed tree stored; if decoding throws, the raw bytes stay as they
    // were.
    if (extnValue.getTag() == 4 && extnValue.getLength() > 0 && extnValue.size() == 0)
    { try {
        Asn1Object value = new Asn1Object(extnValue.getBytes());
        extnValue.setBytes(null);
        extnValue.setParsed(value);
    } catch(Exception e1){ }}
    // Runs last so subclasses see oid, critical and extnValue already set.
    afterParse();
}

/// <summary>
/// Append row to stringBuilder (for instance string print).
/// </summary>
/// <param name="stringBuilder">The StringBuilder instance.</param>
/// <param name="rowCount">The row char count.</param>
/// <param name="offset">The offset to read data from.</param>
private void appendHexRow(TextBuilder stringBuilder, int rowCount, int offset)
{
    int index;
    byte[] buf = extnValue.getBytes();
    index = offset;
    // Always emits eight hex columns, padding missing bytes with three spaces so the character
    // column lines up on a short last row.
    for (int i = 0; i < 8; i++)
    {
        if (i < rowCount)
        {
            stringBuilder.appendString(UnsignedBytes.formatWithPrefixAndLocale(
                buf[index],"X2", CultureInfo.getInvariant()));
            stringBuilder.appendString(" ");
            index++;
        }
        else
        {
            stringBuilder.appendString("   ");
        }
    }
    stringBuilder.appendString("  ");
    for (int i = 0; i < rowCount; i++)
    {
        // Bytes below 32 (control characters) print as '.'.
        if ((buf[offset] & 0xff) < 32)
        {
            stringBuilder.appendString(".");
        }
        else
        {
            stringBuilder.appendChar(Converter.
            toCharFromByte(buf[offset]));
        }
        offset++;
    }
    stringBuilder.appendString(UserDirs.osName);
}

/// <summary>
/// Convert extension to useable.
/// </summary>
protected void processValue()
{
    ;
}

/// <summary>
/// After parse do operations.
/// </summary>
protected void afterParse()
{
    ;
}

/// <summary>
/// Get if the extension is critical.
/// </summary>
public boolean isCritical()
{
    return this.critical;
}

/// <summary>
/// Get the extension oid.
/// </summary>
public String getOid()
{
    return this.oid;
}

/// <summary>
/// Check to X509Extensions equality.
/// </summary>
/// <param name="obj">The second X509 Extension object.</param>
/// <returns>True if the extensions are equals, otherwise false.</returns>
@Override
public boolean equals(Object obj)
{
    X509Extension extension = (obj instanceof X509Extension)?((X509Extension)obj):null;
    if (extension == null) return false;
    if (this.critical != extension.critical) return false;
    if (!SystemStrings.equalsString(this.oid, extension.oid)) return false;
    if (this.extnValue.getLength() != extension.extnValue.getLength()) return false;

    if (this.extnValue.size() != extension.extnValue.size()) return false;
    for (int i = 0; i < this.extnValue.size(); i++)
    {
        if (!Arrays.equals(this.extnValue.getChild(i).encode(), extension.extnValue.getChild(i).encode()))
            return false;
    }

    return true;
}

/// <summary>
/// Get the X509 extension hash code.
/// </summary>
@Override
 public int hashCode()
{
    // Uses only the OID, which equal extensions always share.
    return this.oid.hashCode();
}

/// <summary>
/// Get the extension value.
/// </summary>
public Asn1Object getExtnValue()
{
    // A null value is handed to processValue to fill in; the base processValue does nothing, so it
    // then stays null.
    if (this.extnValue == null) processValue();
    return this.extnValue;
}

/// <summary>
/// Get byte-oriented extension description.
/// </summary>
/// <returns>The byte-oriented extension representation (string).</returns>
@Override
public String toString()
{
    TextBuilder stringBuilder = new TextBuilder();
    // Full eight-byte rows, then the remainder. Example: length 19 gives 2 full rows and a last
    // row of 3. The last row is always appended, so length 16 ends with a padded row holding no
    // bytes.
    int p0 = this.extnValue.getLength() >> 3;
    int rowCount = this.extnValue.getLength() - (p0 << 3);
    int offset = 0;
    for (int i = 0; i < p0; i++)
    {
        appendHexRow(stringBuilder, 8, offset);
        offset += 8;
    }
    appendHexRow(stringBuilder, rowCount, offset);
    return stringBuilder.toString();
}


/// <summary>
/// Is the extension critical.
/// </summary>
private boolean critical;
/// <summary>
/// The extension value.
/// </summary>
protected Asn1Object extnValue;
/// <summary>
/// The extension Object Identifier (OID) value.
/// </summary>
protected String oid;

}
