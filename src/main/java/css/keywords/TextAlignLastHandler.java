package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.TextAlignLastValue;

/**
 * Keyword handler for {@link TextAlignLastValue}
 */
final class TextAlignLastHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("auto", "start", "end", "left", "right", "center", "justify");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a TextAlignLastValue array. The result goes into slot 0.
		TextAlignLastValue[] array = (TextAlignLastValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = TextAlignLastValue.AUTO;
				return true;
			case 1:
				array[0] = TextAlignLastValue.START;
				return true;
			case 2:
				array[0] = TextAlignLastValue.END;
				return true;
			case 3:
				array[0] = TextAlignLastValue.LEFT;
				return true;
			case 4:
				array[0] = TextAlignLastValue.RIGHT;
				return true;
			case 5:
				array[0] = TextAlignLastValue.CENTER;
				return true;
			case 6:
				array[0] = TextAlignLastValue.JUSTIFY;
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
		switch(((TextAlignLastValue)container).getFlags())
		{
			case 0:
				return "auto";
			case 1:
				return "start";
			case 2:
				return "end";
			case 3:
				return "left";
			case 4:
				return "right";
			case 5:
				return "center";
			case 6:
				return "justify";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
