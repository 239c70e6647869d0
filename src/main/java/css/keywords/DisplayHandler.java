package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.DisplayValue;

/**
 * Keyword handler for {@link DisplayValue}
 */
final class DisplayHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("inline", "block", "list-item", "inline-block", "table", "inline-table", "table-row-group", "table-header-group", "table-footer-group", "table-row", "table-column-group", "table-column", "table-cell", "table-caption", "none", "flex", "inline-flex", "grid", "inline-grid", "run-in", "contents");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a DisplayValue array. The result goes into slot 0.
		DisplayValue[] array = (DisplayValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = DisplayValue.INLINE;
				return true;
			case 1:
				array[0] = DisplayValue.BLOCK;
				return true;
			case 2:
				array[0] = DisplayValue.LIST_ITEM;
				return true;
			case 3:
				array[0] = DisplayValue.INLINE_BLOCK;
				return true;
			case 4:
				array[0] = DisplayValue.TABLE;
				return true;
			case 5:
				array[0] = DisplayValue.INLINE_TABLE;
				return true;
			case 6:
				array[0] = DisplayValue.TABLE_ROW_GROUP;
				return true;
			case 7:
				array[0] = DisplayValue.TABLE_HEADER_GROUP;
				return true;
			case 8:
				array[0] = DisplayValue.TABLE_FOOTER_GROUP;
				return true;
			case 9:
				array[0] = DisplayValue.TABLE_ROW;
				return true;
			case 10:
				array[0] = DisplayValue.TABLE_COLUMN_GROUP;
				return true;
			case 11:
				array[0] = DisplayValue.TABLE_COLUMN;
				return true;
			case 12:
				array[0] = DisplayValue.TABLE_CELL;
				return true;
			case 13:
				array[0] = DisplayValue.TABLE_CAPTION;
				return true;
			case 14:
				array[0] = DisplayValue.NONE;
				return true;
			case 15:
				array[0] = DisplayValue.FLEX;
				return true;
			case 16:
				array[0] = DisplayValue.INLINE_FLEX;
				return true;
			case 17:
				array[0] = DisplayValue.GRID;
				return true;
			case 18:
				array[0] = DisplayValue.INLINE_GRID;
				return true;
			case 19:
				array[0] = DisplayValue.RUN_IN;
				return true;
			case 20:
				array[0] = DisplayValue.CONTENTS;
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
		switch(((DisplayValue)container).getFlags())
		{
			case 0:
				return "inline";
			case 1:
				return "block";
			case 2:
				return "list-item";
			case 3:
				return "inline-block";
			case 4:
				return "table";
			case 5:
				return "inline-table";
			case 6:
				return "table-row-group";
			case 7:
				return "table-header-group";
			case 8:
				return "table-footer-group";
			case 9:
				return "table-row";
			case 10:
				return "table-column-group";
			case 11:
				return "table-column";
			case 12:
				return "table-cell";
			case 13:
				return "table-caption";
			case 14:
				return "none";
			case 15:
				return "flex";
			case 16:
				return "inline-flex";
			case 17:
				return "grid";
			case 18:
				return "inline-grid";
			case 19:
				return "run-in";
			case 20:
				return "contents";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
