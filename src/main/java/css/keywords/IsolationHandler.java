package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.IsolationValue;

/**
 * Keyword handler for {@link IsolationValue}
 */
final class IsolationHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("auto", "isolate");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a IsolationValue array. The result goes into slot 0.
		IsolationValue[] array = (IsolationValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = IsolationValue.AUTO;
				return true;
			case 1:
				array[0] = IsolationValue.ISOLATE;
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
		switch(((IsolationValue)container).getFlags())
		{
			case 0:
				return "auto";
			case 1:
				return "isolate";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
