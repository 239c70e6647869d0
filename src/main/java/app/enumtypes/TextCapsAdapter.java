/*
 * Converts text caps codes to and from names; the codes start at 1, so each NAMES position maps to
 * its code plus one.
 */
package app.enumtypes;

import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.StringIndex;
import app.doc.elements.EnumHelper;
import app.exceptions.ArgumentRangeException;

public class TextCapsAdapter
	extends EnumHelper
{
	private static final StringIndex NAMES =
		new StringIndex("NORMAL", "SMALLCAPS");

	@Override
	protected final String nameOf(int value)
	{
		switch (value)
		{
			case 1:
				return "Normal";
			
			case 2:
				return "SmallCaps";
		}
		throw new ArgumentRangeException();
	}

	@Override
	protected final int indexOf(String name)
	{
		// For example, "smallcaps" is found at position 1 and returns 2, while nameOf(0) and
		// unknown names throw ArgumentRangeException.
		switch (NAMES.indexOf(SystemStrings.toUpperInvariant(name)))
		{
			case 0:
				return 1;

			case 1:
				return 2;
		}
		throw new ArgumentRangeException();
	}
}
