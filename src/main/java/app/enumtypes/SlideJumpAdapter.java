/*
 * Converts slide jump codes 0 through 7 to and from names; nameOf returns mixed-case names, while
 * indexOf matches case-insensitively by upper-casing input against NAMES, whose order equals the
 * codes.
 */
package app.enumtypes;

import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.StringIndex;
import app.doc.elements.EnumHelper;
import app.exceptions.ArgumentRangeException;

public class SlideJumpAdapter
	extends EnumHelper
{
	private static final StringIndex NAMES =
		new StringIndex("NOJUMP", "NEXTPAGE", "PREVIOUSPAGE", "FIRSTPAGE", "LASTPAGE",
			"LASTSLIDEVIEWED", "ENDSHOW", "PAGENUM");

	@Override
	protected final String nameOf(int value)
	{
		switch (value)
		{
		case 0:
			return "NoJump";

		case 1:
			return "NextPage";

		case 2:
			return "PreviousPage";

		case 3:
			return "FirstPage";

		case 4:
			return "LastPage";

		case 5:
			return "LastSlideViewed";

		case 6:
			return "EndShow";

		case 7:
			return "PageNum";
		}
		throw new ArgumentRangeException();
	}

	@Override
	protected final int indexOf(String name)
	{
		// For example, "nextPage" becomes "NEXTPAGE", which is found at position 1 and returns 1;
		// any position outside 0 to 7 throws ArgumentRangeException.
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

			case 5:
				return 5;
			
			case 6:
				return 6;

			case 7:
				return 7;
		}
		throw new ArgumentRangeException();
	}
}
