package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.UnicodeBidiValue;

/**
 * Keyword handler for {@link UnicodeBidiValue}
 */
final class UnicodeBidiHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("normal", "embed", "bidi-override", "isolate", "isolate-override", "plaintext");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a UnicodeBidiValue array. The result goes into slot 0.
		UnicodeBidiValue[] array = (UnicodeBidiValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = UnicodeBidiValue.NORMAL;
				return true;
			case 1:
				array[0] = UnicodeBidiValue.EMBED;
				return true;
			case 2:
				array[0] = UnicodeBidiValue.BIDI_OVERRIDE;
				return true;
			case 3:
				array[0] = UnicodeBidiValue.ISOLATE;
				return true;
			case 4:
				array[0] = UnicodeBidiValue.ISOLATE_OVERRIDE;
				return true;
			case 5:
				array[0] = UnicodeBidiValue.PLAINTEXT;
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
		switch(((UnicodeBidiValue)container).getFlags())
		{
			case 0:
				return "normal";
			case 1:
				return "embed";
			case 2:
				return "bidi-override";
			case 3:
				return "isolate";
			case 4:
				return "isolate-override";
			case 5:
				return "plaintext";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
