package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.OverflowWrapValue;

/**
 * Keyword handler for {@link OverflowWrapValue}
 */
final class OverflowWrapHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("normal", "break-word", "anywhere");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a OverflowWrapValue array. The result goes into slot 0.
		OverflowWrapValue[] array = (OverflowWrapValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = OverflowWrapValue.NORMAL;
				return true;
			case 1:
				array[0] = OverflowWrapValue.BREAK_WORD;
				return true;
			case 2:
				array[0] = OverflowWrapValue.ANYWHERE;
				return true;
			// Unknown keywords throw rather than returning false.
			default:
				throw new ArgumentRangeException("value");
		}
	}

	@Override
	public final String toKeyword(final FlagSet container)
	{
		// Flags follow the keyword order. Others throw.
		switch(((OverflowWrapValue)container).getFlags())
		{
			case 0:
				return "normal";
			case 1:
				return "break-word";
			case 2:
				return "anywhere";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
