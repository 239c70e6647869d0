package app.xmp.types;

import app.arrays.dynamic.AppConfig;
import app.arrays.dynamic.SystemStrings;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import zenvabex.NameProviderBase;

public final class GuidValue extends NameProviderBase
{
	private AppConfig guid;
	private String text;

	/**
	 * Initializes new instance of {@link GuidValue} identificator.
	 * 
	 * @param value The input string representation of {@link GuidValue} identificator.
	 * 
	 * @exception ArgumentNullException Raised if input string is null or empty.
	 * @exception ArgumentRangeException Raised if input string has invalid guid identificator representation.
	 */
	public GuidValue(String value)
	{
		guid = new AppConfig();
		
		// Null or empty input is rejected before any parsing, so a prefix or value is never built
		// from nothing.
		if (SystemStrings.isNullOrEmpty(value))
			throw new ArgumentNullException("value");

		// At most one colon is allowed. "prefix:value" keeps the prefix as text; a bare value
		// leaves text null.
		String[] parts = SystemStrings.splitByChars(value, ':');
		if (parts.length > 2)
			throw new ArgumentRangeException("Invalid guid form", "value");

		String valuePart = parts.length == 2 ? parts[1] : parts[0];
		// Any runtime failure while building the value is reported as ArgumentRangeException
		// naming "value".
		try
		{
			guid = new AppConfig(valuePart).swapByteOrder();
		}
		catch (RuntimeException ex)
		{
			throw new ArgumentRangeException("Invalid guid value", "value");
		}

		this.text = parts.length == 2 ? parts[0] : null;
	}

	/**
	 * Get a {@link String} representing the current object.
	 * 
	 * @return A {@link String} representing the current object.
	 */
	@Override
	public final String getXmlText()
	{
		// With a prefix, the output is rebuilt as "prefix:value", the same form the constructor
		// accepts.
		if (this.text == null)
			return guid.swapByteOrder().toString();
		else
			return SystemStrings.formatString("{0}:{1}", this.text, guid.swapByteOrder());
	}
}
