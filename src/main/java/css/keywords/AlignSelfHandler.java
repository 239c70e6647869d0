package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.AlignSelfValue;

/**
 * Keyword handler for {@link AlignSelfValue}
 */
final class AlignSelfHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("auto", "flex-start", "flex-end", "center", "baseline", "stretch");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a AlignSelfValue array. The result goes into slot 0.
		AlignSelfValue[] array = (AlignSelfValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = AlignSelfValue.AUTO;
				return true;
			case 1:
				array[0] = AlignSelfValue.FLEX_START;
				return true;
			case 2:
				array[0] = AlignSelfValue.FLEX_END;
				return true;
			case 3:
				array[0] = AlignSelfValue.CENTER;
				return true;
			case 4:
				array[0] = AlignSelfValue.BASELINE;
				return true;
			case 5:
				array[0] = AlignSelfValue.STRETCH;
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
		switch(((AlignSelfValue)container).getFlags())
		{
			case 0:
				return "auto";
			case 1:
				return "flex-start";
			case 2:
				return "flex-end";
			case 3:
				return "center";
			case 4:
				return "baseline";
			case 5:
				return "stretch";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
