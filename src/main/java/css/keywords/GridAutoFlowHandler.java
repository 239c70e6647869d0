package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.GridAutoFlowValue;

/**
 * Keyword handler for {@link GridAutoFlowValue}
 */
final class GridAutoFlowHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("row", "column", "dense");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a GridAutoFlowValue array. The result goes into slot 0.
		GridAutoFlowValue[] array = (GridAutoFlowValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = GridAutoFlowValue.ROW;
				return true;
			case 1:
				array[0] = GridAutoFlowValue.COLUMN;
				return true;
			case 2:
				array[0] = GridAutoFlowValue.DENSE;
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
		switch(((GridAutoFlowValue)container).getFlags())
		{
			case 0:
				return "row";
			case 1:
				return "column";
			case 2:
				return "dense";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
