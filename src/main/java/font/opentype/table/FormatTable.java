/*
 * Reads a table whose body begins with a 16-bit format number, then passes the reader to a
 * plugged-in reader for format 1 or 2. Any other number throws TableFormatException. Readers must
 * be set through setFormat1Reader or setFormat2Reader before reading, or nothing after the format
 * number is read. Decoded entries go through putRecord into a map ordered by each key's integer
 * value.
 */
package font.opentype.table;

import app.array.ArgumentOutOfRangeException;
import app.array.BaseSpan;
import app.array.StringUtil;
import app.collect.ObjectUtil;
import java.util.Comparator;
import java.util.TreeMap;

public abstract class FormatTable extends OffsetTable
{
	protected int format;
	protected TreeMap<ValueKey, Integer> records;
	
	private boolean lenient;
	
	private Format2Reader format2Reader;
	private Format1Reader format1Reader;
	
	FormatTable(long offset, long length, String typeName)
	{
		super(offset, length);
		initRecords(typeName);
	}

	FormatTable(long offset, String typeName)
	{
		super(offset);
		initRecords(typeName);
	}

	/**
	 * Shared by both constructors; because of RecordComparator, every key must be an IntValue or
	 * the map's compare throws ClassCastException.
	 */
	private void initRecords(String typeName)
	{
		records = new TreeMap<>(new RecordComparator(typeName));
		lenient = false;
	}

	@Override
	void readBody(FontDataReader reader, Class<?> parentType)
	{
		reader.seek(ObjectUtil.castTo(offset, 10));
		format = ObjectUtil.castTo(reader.readUInt16(), 8);

		if (format == 1)
		{
			if (format1Reader != null)
			{
				format1Reader.read(reader);
			}
		}
		else if (format == 2)
		{
			if (format2Reader != null)
			{
				format2Reader.read(reader);
			}
		}
		else
		{
			throw new TableFormatException(StringUtil.format("Incorrect format number({0}) for table of type {1}", ObjectUtil.describe(Integer.valueOf(format)), getTableType()));
		}
	}

	/**
	 * Stores or replaces the glyph id for the key; an ArgumentOutOfRangeException from the put
	 * becomes DuplicateGlyphException unless lenient is set, in which case the record is dropped.
	 */
	protected final void putRecord(ValueKey key, int glyphId)
	{
		try
		{
			records.put(key, glyphId);
		}
		catch (ArgumentOutOfRangeException ex)
		{
			if (!lenient)
				throw new DuplicateGlyphException(key, getTableType(), ex);
		}
	}

	protected abstract String getTableType();

	final void setFormat1Reader(Format1Reader value)
	{
		format1Reader = value;
	}

	final void setFormat2Reader(Format2Reader value)
	{
		format2Reader = value;
	}

	public static class RecordComparator implements Comparator<ValueKey>
	{
		public RecordComparator(String tableType)
		{
		}

		@Override
		public int compare(ValueKey x, ValueKey y)
		{
			// Orders keys by their integer values, so 3 sorts before 7 because 3 - 7 is negative;
			// keys with equal values count as one map entry.
			return ((IntValue)x).getValue() - ((IntValue)y).getValue();
		}
	}

	abstract static class Format1Reader extends BaseSpan
	{
		public abstract void read(FontDataReader reader);
	}

	abstract static class Format2Reader extends BaseSpan
	{
		public abstract void read(FontDataReader reader);
	}
}
