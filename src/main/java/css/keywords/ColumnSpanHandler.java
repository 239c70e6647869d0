package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.ColumnSpanValue;

/**
 * Keyword handler for {@link ColumnSpanValue}
 */
final class ColumnSpanHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("none", "all");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a ColumnSpanValue array. The result goes into slot 0.
		ColumnSpanValue[] array = (ColumnSpanValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = ColumnSpanValue.NONE;
				return true;
			case 1:
				array[0] = ColumnSpanValue.ALL;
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
		switch(((ColumnSpanValue)container).getFlags())
		{
			case 0:
				return "none";
			case 1:
				return "all";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
