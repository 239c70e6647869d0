package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.AlignItemsValue;

/**
 * Keyword handler for {@link AlignItemsValue}
 */
final class AlignItemsHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("flex-start", "flex-end", "center", "baseline", "stretch");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a AlignItemsValue array. The result goes into slot 0.
		AlignItemsValue[] array = (AlignItemsValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = AlignItemsValue.FLEX_START;
				return true;
			case 1:
				array[0] = AlignItemsValue.FLEX_END;
				return true;
			case 2:
				array[0] = AlignItemsValue.CENTER;
				return true;
			case 3:
				array[0] = AlignItemsValue.BASELINE;
				return true;
			case 4:
				array[0] = AlignItemsValue.STRETCH;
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
		switch(((AlignItemsValue)container).getFlags())
		{
			case 0:
				return "flex-start";
			case 1:
				return "flex-end";
			case 2:
				return "center";
			case 3:
				return "baseline";
			case 4:
				return "stretch";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
