package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.BackfaceVisibilityValue;

/**
 * Keyword handler for {@link BackfaceVisibilityValue}
 */
final class BackfaceVisibilityHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("visible", "hidden");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a BackfaceVisibilityValue array. The result goes into slot 0.
		BackfaceVisibilityValue[] array = (BackfaceVisibilityValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = BackfaceVisibilityValue.VISIBLE;
				return true;
			case 1:
				array[0] = BackfaceVisibilityValue.HIDDEN;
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
		switch(((BackfaceVisibilityValue)container).getFlags())
		{
			case 0:
				return "visible";
			case 1:
				return "hidden";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
