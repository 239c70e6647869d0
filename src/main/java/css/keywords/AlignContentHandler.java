package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.AlignContentValue;

/**
 * Keyword handler for {@link AlignContentValue}
 */
final class AlignContentHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("flex-start", "flex-end", "center", "space-between", "space-around", "stretch");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a AlignContentValue array. The result goes into slot 0.
		AlignContentValue[] array = (AlignContentValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = AlignContentValue.FLEX_START;
				return true;
			case 1:
				array[0] = AlignContentValue.FLEX_END;
				return true;
			case 2:
				array[0] = AlignContentValue.CENTER;
				return true;
			case 3:
				array[0] = AlignContentValue.SPACE_BETWEEN;
				return true;
			case 4:
				array[0] = AlignContentValue.SPACE_AROUND;
				return true;
			case 5:
				array[0] = AlignContentValue.STRETCH;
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
		switch(((AlignContentValue)container).getFlags())
		{
			case 0:
				return "flex-start";
			case 1:
				return "flex-end";
			case 2:
				return "center";
			case 3:
				return "space-between";
			case 4:
				return "space-around";
			case 5:
				return "stretch";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
