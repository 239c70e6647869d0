package xpath.expression;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import xmlschema.model.XmlChars;

/**
 * Checks names against the XML name productions.
 */
final class NameChecker
{
	private NameChecker()
	{
	}

	static boolean isValidNCName(String s)
	{
		return XmlChars.isNCName(s);
	}

	/**
	 * Returns s when it is an NCName, else throws.
	 */
	static String check(String s)
	{
		if (!isValidNCName(s))
		{
			throw new ArgumentRangeException(SystemStrings.concatAll("'", s, "' is an invalid NCName."));
		}
		return s;
	}
}
