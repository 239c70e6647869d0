package xpath.expression;

import xmlschema.model.XmlChars;

/**
 * Checks on XML names and the names of the predefined entities.
 */
final class BridgeBase
{
	private static final String[] PREDEFINED = {"amp", "lt", "gt", "quot", "apos"};

	private BridgeBase()
	{
	}

	/**
	 * True for a name of the Name production: an NCName in which colons may also stand.
	 */
	static boolean isValidName(String name)
	{
		return name != null && XmlChars.isNCName(name.replace(':', '_'));
	}

	/**
	 * The index of name among amp, lt, gt, quot and apos, or -1 when it is none of them.
	 */
	static int predefinedIndex(String name)
	{
		for (int i = 0; i < PREDEFINED.length; i++)
		{
			if (PREDEFINED[i].equals(name))
			{
				return i;
			}
		}
		return -1;
	}
}
