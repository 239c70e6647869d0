package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.SpeakPunctuationValue;

/**
 * Keyword handler for {@link SpeakPunctuationValue}
 */
final class SpeakPunctuationHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("code", "none");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a SpeakPunctuationValue array. The result goes into slot 0.
		SpeakPunctuationValue[] array = (SpeakPunctuationValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = SpeakPunctuationValue.CODE;
				return true;
			case 1:
				array[0] = SpeakPunctuationValue.NONE;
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
		switch(((SpeakPunctuationValue)container).getFlags())
		{
			case 0:
				return "code";
			case 1:
				return "none";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
