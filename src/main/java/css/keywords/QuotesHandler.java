package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.QuotesValue;

/**
 * Keyword handler for {@link QuotesValue}
 */
final class QuotesHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("none", "auto");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a QuotesValue array. The result goes into slot 0.
		QuotesValue[] array = (QuotesValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = QuotesValue.NONE;
				return true;
			case 1:
				array[0] = QuotesValue.AUTO;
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
		switch(((QuotesValue)container).getFlags())
		{
			case 0:
				return "none";
			case 1:
				return "auto";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
