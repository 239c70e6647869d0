package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.UserSelectValue;

/**
 * Keyword handler for {@link UserSelectValue}
 */
final class UserSelectHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("auto", "text", "none", "contain", "all");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a UserSelectValue array. The result goes into slot 0.
		UserSelectValue[] array = (UserSelectValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = UserSelectValue.AUTO;
				return true;
			case 1:
				array[0] = UserSelectValue.TEXT;
				return true;
			case 2:
				array[0] = UserSelectValue.NONE;
				return true;
			case 3:
				array[0] = UserSelectValue.CONTAIN;
				return true;
			case 4:
				array[0] = UserSelectValue.ALL;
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
		switch(((UserSelectValue)container).getFlags())
		{
			case 0:
				return "auto";
			case 1:
				return "text";
			case 2:
				return "none";
			case 3:
				return "contain";
			case 4:
				return "all";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
