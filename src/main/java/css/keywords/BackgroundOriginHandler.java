package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.BackgroundOriginValue;

/**
 * Keyword handler for {@link BackgroundOriginValue}
 */
final class BackgroundOriginHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("padding-box", "border-box", "content-box");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a BackgroundOriginValue array. The result goes into slot 0.
		BackgroundOriginValue[] array = (BackgroundOriginValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = BackgroundOriginValue.PADDING_BOX;
				return true;
			case 1:
				array[0] = BackgroundOriginValue.BORDER_BOX;
				return true;
			case 2:
				array[0] = BackgroundOriginValue.CONTENT_BOX;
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
		switch(((BackgroundOriginValue)container).getFlags())
		{
			case 0:
				return "padding-box";
			case 1:
				return "border-box";
			case 2:
				return "content-box";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
