package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.TextOverflowValue;

/**
 * Keyword handler for {@link TextOverflowValue}
 */
final class TextOverflowHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("clip", "ellipsis");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a TextOverflowValue array. The result goes into slot 0.
		TextOverflowValue[] array = (TextOverflowValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = TextOverflowValue.CLIP;
				return true;
			case 1:
				array[0] = TextOverflowValue.ELLIPSIS;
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
		switch(((TextOverflowValue)container).getFlags())
		{
			case 0:
				return "clip";
			case 1:
				return "ellipsis";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
