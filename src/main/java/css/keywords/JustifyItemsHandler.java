package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.JustifyItemsValue;

/**
 * Keyword handler for {@link JustifyItemsValue}
 */
final class JustifyItemsHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("auto", "normal", "stretch", "center", "start", "end", "flex-start", "flex-end", "self-start", "self-end", "left", "right", "baseline", "legacy");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a JustifyItemsValue array. The result goes into slot 0.
		JustifyItemsValue[] array = (JustifyItemsValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = JustifyItemsValue.AUTO;
				return true;
			case 1:
				array[0] = JustifyItemsValue.NORMAL;
				return true;
			case 2:
				array[0] = JustifyItemsValue.STRETCH;
				return true;
			case 3:
				array[0] = JustifyItemsValue.CENTER;
				return true;
			case 4:
				array[0] = JustifyItemsValue.START;
				return true;
			case 5:
				array[0] = JustifyItemsValue.END;
				return true;
			case 6:
				array[0] = JustifyItemsValue.FLEX_START;
				return true;
			case 7:
				array[0] = JustifyItemsValue.FLEX_END;
				return true;
			case 8:
				array[0] = JustifyItemsValue.SELF_START;
				return true;
			case 9:
				array[0] = JustifyItemsValue.SELF_END;
				return true;
			case 10:
				array[0] = JustifyItemsValue.LEFT;
				return true;
			case 11:
				array[0] = JustifyItemsValue.RIGHT;
				return true;
			case 12:
				array[0] = JustifyItemsValue.BASELINE;
				return true;
			case 13:
				array[0] = JustifyItemsValue.LEGACY;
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
		switch(((JustifyItemsValue)container).getFlags())
		{
			case 0:
				return "auto";
			case 1:
				return "normal";
			case 2:
				return "stretch";
			case 3:
				return "center";
			case 4:
				return "start";
			case 5:
				return "end";
			case 6:
				return "flex-start";
			case 7:
				return "flex-end";
			case 8:
				return "self-start";
			case 9:
				return "self-end";
			case 10:
				return "left";
			case 11:
				return "right";
			case 12:
				return "baseline";
			case 13:
				return "legacy";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
