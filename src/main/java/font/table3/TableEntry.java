/*
 * Describes one table from a font directory: its ASCII tag, offset and length, plus the raw bytes
 * assigned later through setData. The base parse does nothing, and subclasses override it to
 * decode the data.
 */
package font.table3;

import app.arrays.dynamic.ByteConverter;
import encoding.charset.CodePage;

public class TableEntry
{
	public TableEntry(final byte[] bytes, long offset, long length)
	{
		ByteConverter.readUnsignedInt(bytes, 0);
		// The tag is decoded from the whole array, so callers pass exactly the four tag bytes.
		this.tag = CodePage.getASCII().decodeBytes(bytes);
		this.offset = offset;
		this.length = length;
	}

	public String getTag() { return this.tag; }

	public void setData(byte[] data) { this.data = data; }

	public void parse() { }

	public long getLength() { return this.length; }

	public long getOffset() { return this.offset; }

	public byte[] getData() { return this.data; }

	private byte[] data;
	private String tag;
	private long offset;
	private long length;
}
