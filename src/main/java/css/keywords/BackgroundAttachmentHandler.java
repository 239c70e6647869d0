package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.BackgroundAttachmentValue;

/**
 * Keyword handler for {@link BackgroundAttachmentValue}
 */
final class BackgroundAttachmentHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("scroll", "fixed", "local");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a BackgroundAttachmentValue array. The result goes into slot 0.
		BackgroundAttachmentValue[] array = (BackgroundAttachmentValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = BackgroundAttachmentValue.SCROLL;
				return true;
			case 1:
				array[0] = BackgroundAttachmentValue.FIXED;
				return true;
			case 2:
				array[0] = BackgroundAttachmentValue.LOCAL;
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
		switch(((BackgroundAttachmentValue)container).getFlags())
		{
			case 0:
				return "scroll";
			case 1:
				return "fixed";
			case 2:
				return "local";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
