package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.ResizeValue;

/**
 * Keyword handler for {@link ResizeValue}
 */
final class ResizeHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("none", "both", "horizontal", "vertical");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a ResizeValue array. The result goes into slot 0.
		ResizeValue[] array = (ResizeValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = ResizeValue.NONE;
				return true;
			case 1:
				array[0] = ResizeValue.BOTH;
				return true;
			case 2:
				array[0] = ResizeValue.HORIZONTAL;
				return true;
			case 3:
				array[0] = ResizeValue.VERTICAL;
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
		switch(((ResizeValue)container).getFlags())
		{
			case 0:
				return "none";
			case 1:
				return "both";
			case 2:
				return "horizontal";
			case 3:
				return "vertical";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
