package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.PointerEventsValue;

/**
 * Keyword handler for {@link PointerEventsValue}
 */
final class PointerEventsHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("auto", "none", "visiblePainted", "visibleFill", "visibleStroke", "visible", "painted", "fill", "stroke", "all");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a PointerEventsValue array. The result goes into slot 0.
		PointerEventsValue[] array = (PointerEventsValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = PointerEventsValue.AUTO;
				return true;
			case 1:
				array[0] = PointerEventsValue.NONE;
				return true;
			case 2:
				array[0] = PointerEventsValue.VISIBLE_PAINTED;
				return true;
			case 3:
				array[0] = PointerEventsValue.VISIBLE_FILL;
				return true;
			case 4:
				array[0] = PointerEventsValue.VISIBLE_STROKE;
				return true;
			case 5:
				array[0] = PointerEventsValue.VISIBLE;
				return true;
			case 6:
				array[0] = PointerEventsValue.PAINTED;
				return true;
			case 7:
				array[0] = PointerEventsValue.FILL;
				return true;
			case 8:
				array[0] = PointerEventsValue.STROKE;
				return true;
			case 9:
				array[0] = PointerEventsValue.ALL;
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
		switch(((PointerEventsValue)container).getFlags())
		{
			case 0:
				return "auto";
			case 1:
				return "none";
			case 2:
				return "visiblePainted";
			case 3:
				return "visibleFill";
			case 4:
				return "visibleStroke";
			case 5:
				return "visible";
			case 6:
				return "painted";
			case 7:
				return "fill";
			case 8:
				return "stroke";
			case 9:
				return "all";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
