package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.BorderImageRepeatValue;

/**
 * Keyword handler for {@link BorderImageRepeatValue}
 */
final class BorderImageRepeatHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("stretch", "repeat", "round", "space");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a BorderImageRepeatValue array. The result goes into slot 0.
		BorderImageRepeatValue[] array = (BorderImageRepeatValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = BorderImageRepeatValue.STRETCH;
				return true;
			case 1:
				array[0] = BorderImageRepeatValue.REPEAT;
				return true;
			case 2:
				array[0] = BorderImageRepeatValue.ROUND;
				return true;
			case 3:
				array[0] = BorderImageRepeatValue.SPACE;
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
		switch(((BorderImageRepeatValue)container).getFlags())
		{
			case 0:
				return "stretch";
			case 1:
				return "repeat";
			case 2:
				return "round";
			case 3:
				return "space";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
