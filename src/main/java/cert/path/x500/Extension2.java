/*
 * Represents one X.509 extension as an OID, a critical flag and a DER value, built from a parsed
 * extension SEQUENCE, copied from another extension, or created from raw content bytes. The
 * parsing and copying constructors call decode, a hook that subclasses override to read the value,
 * and getExtensionValue calls the encode hook when the value is still null. equals compares flag,
 * OID and value bytes, and toString prints the value as a hex dump of eight bytes per line.
 */
package cert.path.x500;

import app.array.ArgumentOutOfRangeException;
import app.array.ByteFormatter;
import app.array.NullArgumentException;
import app.array.NumberParser;
import app.array.OsDetector;
import app.array.StringUtil;
import app.i18n.dates.LocaleConfig;
import app.array.text.TextBuilder;
import crypto.digest.asn1.Asn1Converter;
import crypto.digest.asn1.DerValue;
import java.util.Arrays;


public class Extension2
{
	// #region ** fields

	private boolean critical;
	protected String extensionId;
	/**
	 * Stays null until a constructor or encode sets it; read it through getExtensionValue so
	 * encode gets a chance to fill it.
	 */
	protected DerValue extensionValue;

	// #endregion

	// #region ** methods

	protected Extension2()
	{
		this.critical = false;
	}

	public Extension2(Extension2 other)
	{
		if (other == null)
			throw new NullArgumentException("extension");

		// 4 = OCTET STRING
		if (other.getExtensionValue() == null ||
			other.getExtensionValue().getTag() != 4 ||
			other.getExtensionValue().elementCount() != 1)
			throw new ArgumentOutOfRangeException(StringUtil.
				localize("Invalid X.509 extension."));

		// Only an OCTET STRING value holding exactly one element gets past the check above.
		this.extensionId = other.getExtensionId();
		this.critical = other.isCritical();
		// The DerValue instance is shared with other, not copied.
		this.extensionValue = other.getExtensionValue();
		this.decode();
	}

	public Extension2(DerValue value)
	{
		// 48 = SEQUENCE
		if (value.getTag() != 48 || value.elementCount() < 2)
			throw new ArgumentOutOfRangeException(StringUtil.
				localize("Invalid X.509 extension."));

		// 6 = OBJECT IDENTIFIER
		if (value.getElement(0).getTag() != 6)
			throw new ArgumentOutOfRangeException(StringUtil.
				localize("Invalid X.509 extension."));

		// After the OID, element 1 counts as critical only when it is a BOOLEAN whose first byte
		// is 0xFF; when the optional BOOLEAN is absent, critical stays false.
		this.extensionId = Asn1Converter.toOid(value.getElement(0));

		// 1 = BOOLEAN
		this.critical = value.getElement(1).getTag() == 1 &&
			(value.getElement(1).getData()[0] & 0xff) == 255;

		// Taking the last element finds the value whether or not the critical BOOLEAN is present.
		this.extensionValue = value.getElement(value.elementCount() - 1);

		// 4 = OCTET STRING; try to parse its content as nested DER
		if (this.extensionValue.getTag() == 4 &&
			this.extensionValue.length() > 0 &&
			this.extensionValue.elementCount() == 0)
			try
			{
				// If the octets parse as DER, the raw data is cleared and the parsed value
				// attached; if parsing throws, the raw bytes are kept as they were.
				DerValue resolved = new DerValue(this.extensionValue.getData());

				this.extensionValue.setData(null);
				this.extensionValue.setResolved(resolved);
			}
			catch (Exception ex)
			{
			}

		this.decode();
	}

	/**
	 * value is the extension's content, without its OCTET STRING wrapper. The bytes are cloned,
	 * so later changes to them don't reach this one. decode is not called here.
	 */
	public static Extension2 fromExtension(String oid, boolean critical, byte[] value)
	{
		Extension2 result = new Extension2();

		result.extensionId = oid;
		result.critical = critical;
		result.extensionValue = new DerValue(value.clone());

		return result;
	}

	/**
	 * Writes up to eight bytes from cursor as hex, padding each missing column with three spaces
	 * so the character column lines up, then prints the same bytes as characters, showing values
	 * below 32 as dots. For length 3 it writes three hex pairs and five blank groups.
	 */
	private void appendHexLine(TextBuilder sb, int length, int cursor)
	{
		int i = 0;
		int pos = cursor;
		byte[] encodedValue = this.extensionValue.getData();

		for (i = 0; i < 8; i++)
			if (i < length)
			{
				sb.appendString(ByteFormatter.formatByteWithPatternAndProvider(
					encodedValue[pos++], "X2",
					LocaleConfig.getFormatProvider()));

				sb.appendString(" ");
			}
			else
				sb.appendString("   ");

		sb.appendString("  ");

		for (i = 0; i < length; i++)
		{
			byte c = encodedValue[cursor++];

			if ((c & 0xff) < 32)
				sb.appendString(".");
			else
				sb.appendChar(NumberParser.toChar(c));
		}

		sb.appendString(OsDetector.lineSeparator);
	}

	// builds extensionValue on demand; overridden by specific extensions
	protected void encode()
	{
	}

	// parses extensionValue; overridden by specific extensions
	protected void decode()
	{
	}

	public boolean isCritical()
	{
		return this.critical;
	}

	public String getExtensionId()
	{
		return this.extensionId;
	}

	public DerValue getExtensionValue()
	{
		// The base encode does nothing, so a base instance without a value still returns null.
		if (this.extensionValue == null)
			this.encode();

		return this.extensionValue;
	}

	// #endregion

	// #region <Object> (<Public-Methods>)

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;

		Extension2 ext;

		if (obj instanceof Extension2)
			ext = (Extension2) obj;
		else
			ext = null;

		if (ext == null)
			return false;

		if (this.critical != ext.critical)
			return false;

		if (StringUtil.equalStrings(this.extensionId, ext.extensionId) == false)
			return false;

		if (this.extensionValue.length() != ext.extensionValue.length())
			return false;

		if (Arrays.equals(this.extensionValue.getData(), ext.extensionValue.getData()) == false)
			return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		// Hashing on the OID alone stays consistent with equals, which requires equal OIDs.
		return this.extensionId.hashCode();
	}

	@Override
	public String toString()
	{
		TextBuilder sb = new TextBuilder();
		int lines = this.extensionValue.length() >> 3;
		int rest = this.extensionValue.length() - (lines << 3);
		int cursor = 0;

		for (int i = 0; i < lines; i++)
		{
			this.appendHexLine(sb, 8, cursor);
			cursor += 8;
		}

		this.appendHexLine(sb, rest, cursor);

		return sb.toString();
	}

	// #endregion
}
