package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.HyphensValue;

/**
 * Keyword handler for {@link HyphensValue}
 */
final class HyphensHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("none", "manual", "auto");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a HyphensValue array. The result goes into slot 0.
		HyphensValue[] array = (HyphensValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = HyphensValue.NONE;
				return true;
			case 1:
				array[0] = HyphensValue.MANUAL;
				return true;
			case 2:
				array[0] = HyphensValue.AUTO;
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
		switch(((HyphensValue)container).getFlags())
		{
			case 0:
				return "none";
			case 1:
				return "manual";
			case 2:
				return "auto";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
