package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.CaretShapeValue;

/**
 * Keyword handler for {@link CaretShapeValue}
 */
final class CaretShapeHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("auto", "bar", "block", "underscore");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a CaretShapeValue array. The result goes into slot 0.
		CaretShapeValue[] array = (CaretShapeValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = CaretShapeValue.AUTO;
				return true;
			case 1:
				array[0] = CaretShapeValue.BAR;
				return true;
			case 2:
				array[0] = CaretShapeValue.BLOCK;
				return true;
			case 3:
				array[0] = CaretShapeValue.UNDERSCORE;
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
		switch(((CaretShapeValue)container).getFlags())
		{
			case 0:
				return "auto";
			case 1:
				return "bar";
			case 2:
				return "block";
			case 3:
				return "underscore";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
