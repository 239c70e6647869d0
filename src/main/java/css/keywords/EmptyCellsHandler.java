package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.EmptyCellsValue;

/**
 * Keyword handler for {@link EmptyCellsValue}
 */
final class EmptyCellsHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("show", "hide");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a EmptyCellsValue array. The result goes into slot 0.
		EmptyCellsValue[] array = (EmptyCellsValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = EmptyCellsValue.SHOW;
				return true;
			case 1:
				array[0] = EmptyCellsValue.HIDE;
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
		switch(((EmptyCellsValue)container).getFlags())
		{
			case 0:
				return "show";
			case 1:
				return "hide";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
