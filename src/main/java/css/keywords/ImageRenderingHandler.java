package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.ImageRenderingValue;

/**
 * Keyword handler for {@link ImageRenderingValue}
 */
final class ImageRenderingHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("auto", "optimizeSpeed", "optimizeQuality", "crisp-edges", "pixelated");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a ImageRenderingValue array. The result goes into slot 0.
		ImageRenderingValue[] array = (ImageRenderingValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = ImageRenderingValue.AUTO;
				return true;
			case 1:
				array[0] = ImageRenderingValue.OPTIMIZE_SPEED;
				return true;
			case 2:
				array[0] = ImageRenderingValue.OPTIMIZE_QUALITY;
				return true;
			case 3:
				array[0] = ImageRenderingValue.CRISP_EDGES;
				return true;
			case 4:
				array[0] = ImageRenderingValue.PIXELATED;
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
		switch(((ImageRenderingValue)container).getFlags())
		{
			case 0:
				return "auto";
			case 1:
				return "optimizeSpeed";
			case 2:
				return "optimizeQuality";
			case 3:
				return "crisp-edges";
			case 4:
				return "pixelated";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
