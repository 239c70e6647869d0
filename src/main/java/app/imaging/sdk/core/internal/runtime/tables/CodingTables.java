package app.imaging.sdk.core.internal.runtime.tables;

/**
 * The base quantization tables of a DCT frame, one 64-entry table per table index in natural
 * (row-major) order. The frame writer scales them by the quality factor before writing them.
 */
public final class CodingTables
{
	/**
	 * The luminance and chrominance tables of ITU-T T.81 Annex K.1.
	 */
	private static final byte[][] STANDARD = {
		{
			16, 11, 10, 16, 24, 40, 51, 61,
			12, 12, 14, 19, 26, 58, 60, 55,
			14, 13, 16, 24, 40, 57, 69, 56,
			14, 17, 22, 29, 51, 87, 80, 62,
			18, 22, 37, 56, 68, 109, 103, 77,
			24, 35, 55, 64, 81, 104, 113, 92,
			49, 64, 78, 87, 103, 121, 120, 101,
			72, 92, 95, 98, 112, 100, 103, 99
		},
		{
			17, 18, 24, 47, 99, 99, 99, 99,
			18, 21, 26, 66, 99, 99, 99, 99,
			24, 26, 56, 99, 99, 99, 99, 99,
			47, 66, 99, 99, 99, 99, 99, 99,
			99, 99, 99, 99, 99, 99, 99, 99,
			99, 99, 99, 99, 99, 99, 99, 99,
			99, 99, 99, 99, 99, 99, 99, 99,
			99, 99, 99, 99, 99, 99, 99, 99
		}
	};

	private final byte[][] tables;

	private CodingTables(byte[][] tables)
	{
		this.tables = tables;
	}

	/**
	 * The standard tables: index 0 for luminance (and single-table frames), 1 for chrominance.
	 */
	public static CodingTables standard()
	{
		return new CodingTables(copyOf(STANDARD));
	}

	private static byte[][] copyOf(byte[][] source)
	{
		byte[][] copy = new byte[source.length][];
		for (int i = 0; i < source.length; i++)
			copy[i] = source[i].clone();
		return copy;
	}

	/**
	 * A snapshot of the tables as they stand, unaffected by later changes to this set.
	 */
	public CodingTables getCurrent()
	{
		return new CodingTables(copyOf(tables));
	}

	public int getTableCount()
	{
		return tables.length;
	}

	public byte[] getTable(byte index)
	{
		return tables[index & 0xFF];
	}
}
