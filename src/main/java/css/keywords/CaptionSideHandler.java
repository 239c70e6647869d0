package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.CaptionSideValue;

/**
 * Keyword handler for {@link CaptionSideValue}
 */
final class CaptionSideHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("top", "bottom");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a CaptionSideValue array. The result goes into slot 0.
		CaptionSideValue[] array = (CaptionSideValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = CaptionSideValue.TOP;
				return true;
			case 1:
				array[0] = CaptionSideValue.BOTTOM;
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
		switch(((CaptionSideValue)container).getFlags())
		{
			case 0:
				return "top";
			case 1:
				return "bottom";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
