package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.TextRenderingValue;

/**
 * Keyword handler for {@link TextRenderingValue}
 */
final class TextRenderingHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("auto", "optimizeSpeed", "optimizeLegibility", "geometricPrecision");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a TextRenderingValue array. The result goes into slot 0.
		TextRenderingValue[] array = (TextRenderingValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = TextRenderingValue.AUTO;
				return true;
			case 1:
				array[0] = TextRenderingValue.OPTIMIZE_SPEED;
				return true;
			case 2:
				array[0] = TextRenderingValue.OPTIMIZE_LEGIBILITY;
				return true;
			case 3:
				array[0] = TextRenderingValue.GEOMETRIC_PRECISION;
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
		switch(((TextRenderingValue)container).getFlags())
		{
			case 0:
				return "auto";
			case 1:
				return "optimizeSpeed";
			case 2:
				return "optimizeLegibility";
			case 3:
				return "geometricPrecision";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
