/*
 * Renders an ASN.1 distinguished name as text. formatName and formatNameWithSeparator walk the
 * name's children one relative distinguished name at a time and hand each to appendRdn. appendRdn
 * writes every attribute as a keyword or "OID." prefix followed by its decoded value. The class
 * has no instance fields, and every method is static.
 */
package pkcs12.store;

import app.crypto.rsa.Asn1Converter;
import app.crypto.rsa.Asn1Object;
import encoding.charset.CodePage;

public final class X500NameFormatter
{
	/**
	 * Content bytes of attribute-type OIDs. appendRdn compares each attribute's type against them
	 * with matchesOid, and the first match in its if-chain picks the keyword.
	 */
	private static byte[] countryOid = new byte[] { 0x55, 0x04, 0x06 };
	private static byte[] organizationOid = new byte[] { 0x55, 0x04, 0x0a };
	private static byte[] organizationalUnitOid = new byte[] { 0x55, 0x04, 0x0b };
	private static byte[] commonNameOid = new byte[] { 0x55, 0x04, 0x03 };
	private static byte[] localityOid = new byte[] { 0x55, 0x04, 0x07 };
	private static byte[] stateOid = new byte[] { 0x55, 0x04, 0x08 };
	private static byte[] streetOid = new byte[] { 0x55, 0x04, 0x09 };

	private static byte[] domainComponentOid = new byte[] { (byte)0x09, (byte)0x92, (byte)0x26, (byte)0x89, (byte)0x93, (byte)0xf2, (byte)0x2c, (byte)0x64, (byte)0x01, (byte)0x19 };
	private static byte[] userIdOid = new byte[] { (byte)0x09, (byte)0x92, (byte)0x26, (byte)0x89, (byte)0x93, (byte)0xf2, (byte)0x2c, (byte)0x64, (byte)0x01, (byte)0x01 };
	private static byte[] emailOid = new byte[] { (byte)0x2a, (byte)0x86, (byte)0x48, (byte)0x86, (byte)0xf7, (byte)0x0d, (byte)0x01, (byte)0x09, (byte)0x01 };

	private static byte[] dnQualifierOid = new byte[] { (byte)0x55, (byte)0x04, (byte)0x2e };
	private static byte[] titleOid = new byte[] { (byte)0x55, (byte)0x04, (byte)0x0c };
	private static byte[] serialNumberOid = new byte[] { (byte)0x55, (byte)0x04, (byte)0x04 };
	private static byte[] givenNameOid = new byte[] { (byte)0x55, (byte)0x04, (byte)0x2a };
	private static byte[] initialsOid = new byte[] { (byte)0x55, (byte)0x04, (byte)0x2b };

	private static final app.dex.util.access.StringIndex knownKeywords = new app.dex.util.access.StringIndex(
			"C", "O", "OU",
			"CN", "L", "S",
			"ST", "E", "DC",
			"UID", "DNQUALIFIER", "T", "SN",
			"G", "I");

	/**
	 * Each child of pair is one attribute: child 0 is its type OID and child 1 its value. An
	 * attribute missing either child writes nothing, neither keyword nor value.
	 */
	private static void appendRdn(
			encoding.charset.TextBuilder buf,
			Asn1Object pair,
			boolean quoting)
	{
		for (int i = 0; i < pair.size(); i++)
		{
			Asn1Object attr = pair.getChild(i);
			Asn1Object value = attr.getChild(1);

			if (value == null)
				continue;

			Asn1Object oid = attr.getChild(0);

			if (oid == null)
				continue;

			if (oid.matchesOid(countryOid))
			{
				buf.appendString("C=");
			}
			else if (oid.matchesOid(organizationOid))
			{
				buf.appendString("O=");
			}
			else if (oid.matchesOid(organizationalUnitOid))
			{
				buf.appendString("OU=");
			}
			else if (oid.matchesOid(commonNameOid))
			{
				buf.appendString("CN=");
			}
			else if (oid.matchesOid(localityOid))
			{
				buf.appendString("L=");
			}
			else if (oid.matchesOid(stateOid))
			{
				buf.appendString("S=");
			}
			else if (oid.matchesOid(streetOid))
			{
				buf.appendString("STREET=");
			}
			else if (oid.matchesOid(domainComponentOid))
			{
				buf.appendString("DC=");
			}
			else if (oid.matchesOid(userIdOid))
			{
				buf.appendString("UID=");
			}
			else if (oid.matchesOid(emailOid))
			{
				buf.appendString("E=");
			}
			else if (oid.matchesOid(dnQualifierOid))
			{
				buf.appendString("dnQualifier=");
			}
			else if (oid.matchesOid(titleOid))
			{
				buf.appendString("T=");
			}
			else if (oid.matchesOid(serialNumberOid))
			{
				buf.appendString("SN=");
			}
			else if (oid.matchesOid(givenNameOid))
			{
				buf.appendString("G=");
			}
			else if (oid.matchesOid(initialsOid))
			{
				buf.appendString("I=");
			}
			else
			{
				// A type matching none of the tables is written in dotted form, for example
				// "OID.1.2.3=value", using Asn1Converter.toOidString.
				buf.appendString("OID.");
				buf.appendString(Asn1Converter.toOidString(oid));
				buf.appendString("=");
			}

			String val;

			// Tag 30 values skip the quoting step. For example, content bytes 00 41 00 42 give
			// "AB", read from indices 1 and 3.
			if (value.getTag() == 30)
			{
				// two-byte characters: keep the low byte of each
				encoding.charset.TextBuilder vBld = new encoding.charset.TextBuilder();
				for (int vi = 1; vi < value.getContent().length; vi+= 2)
				{
					vBld.appendChar((char)(value.getContent()[vi] & 0xFF));
				}
				val = vBld.toString();
			}
			else
			{
				// Tag 20 content is decoded with the UTF-7 code page; every other tag except 30
				// goes through UTF-8.
				if (value.getTag() == 20)
				{
					val = CodePage.getUTF7().decodeBytes(value.getContent());
				}
				else
				{
					val = CodePage.getUTF8().decodeBytes(value.getContent());
				}

				if (quoting)
				{
					// values with special characters or spaces are put in quotes
					char[] chars = new char[]{',', '+', '"','\\','<','>',';'};
					// A value containing one of these characters after its first position, or
					// starting or ending with a space, is wrapped in double quotes. For example,
					// "Acme, Inc" has ',' at index 4 and becomes "\"Acme, Inc\"", and " x" is
					// quoted for its leading space.
					if (app.arrays.dynamic.SystemStrings.indexOfAnyRange(val, chars, 0, val.length()) > 0
							|| app.arrays.dynamic.SystemStrings.startsWithCulture(val," ")
							|| app.arrays.dynamic.SystemStrings.endsWithCulture(val, " "))
					{
						val = app.arrays.dynamic.SystemStrings.concatAll("\"", val, "\"");
					}
				}
			}

			buf.appendString(val);

			// Attributes of one multi-valued RDN are joined with ", ", the same text formatName
			// puts between RDNs.
			if (i < pair.size() - 1)
			{
				buf.appendString(", ");
			}
		}
	}

	/**
	 * Keeps the encoded RDN order, always quotes, and joins with ", ". For example, RDNs [C=US]
	 * and [CN=Y] give "C=US, CN=Y".
	 */
	public static String formatName(Asn1Object name)
	{
		encoding.charset.TextBuilder buf = new encoding.charset.TextBuilder();

		for (int i = 0; i < name.size(); i++)
		{
			appendRdn(buf, name.getChild(i), true);
			if (i < name.size() - 1)
			{
				buf.appendString(", ");
			}
		}

		return buf.toString();
	}

	/**
	 * reverse walks the RDNs from last to first. separator goes only between RDNs, never after the
	 * last one, while attributes inside an RDN still use ", ". For example, [C=US], [O=X], [CN=Y]
	 * with reverse and "; " give "CN=Y; O=X; C=US".
	 */
	public static String formatNameWithSeparator(
			Asn1Object name,
			boolean reverse,
			String separator,
			boolean quoting)
	{
		encoding.charset.TextBuilder buf = new encoding.charset.TextBuilder();

		if (reverse)
		{
			for (int i = name.size() - 1; i >= 0; --i)
			{
				appendRdn(buf, name.getChild(i), quoting);
				// Index 0 is written last in reverse order, so it gets no separator after it.
				if (i > 0)
				{
					buf.appendString(separator);
				}
			}
		}
		else
		{
			for (int i = 0; i < name.size(); i++)
			{
				appendRdn(buf, name.getChild(i), quoting);
				if (i < name.size() - 1)
				{
					buf.appendString(separator);
				}
			}
		}

		return buf.toString();
	}
}
