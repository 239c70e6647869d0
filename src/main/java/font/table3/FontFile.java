/*
 * Holds the table entries read from one font's table directory.
 */
package font.table3;

import app.mapping.GenericList;

public class FontFile
{
	public final GenericList<TableEntry> tables = new GenericList<>();
}
