/*
 * Converts text alignment codes 0 through 4 to and from names; parsing is case-insensitive because
 * input is upper-cased before the lookup in NAMES.
 */
package app.enumtypes;

import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.StringIndex;
import app.doc.elements.EnumHelper;
import app.exceptions.ArgumentRangeException;

public class TextAlignAdapter
	extends EnumHelper
{
	private static final StringIndex NAMES =
		new StringIndex("CENTER", "INSET", "OUTSET", "LEFT", "RIGHT");

	@Override
	protected final String nameOf(int value)
	{
		switch (value)
		{
		case 0:
			return "Center";

		case 1:
			return "Inset";

		case 2:
			return "Outset";

		case 3:
			return "Left";

		case 4:
			return "Right";
		}
		throw new ArgumentRangeException();
	}

	@Override
	protected final int indexOf(String name)
	{
		// NAMES positions equal the codes, so "left" becomes LEFT at position 3 and returns 3; any
		// other position throws.
		switch (NAMES.indexOf(SystemStrings.toUpperInvariant(name)))
		{
			case 0:
				return 0;

			case 1:
				return 1;

			case 2:
				return 2;

			case 3:
				return 3;

			case 4:
				return 4;

		}
		throw new ArgumentRangeException();
	}
}
