/*
 * Splits a byte array into leading ASCII text and a trailing payload, using an offset and length
 * set beforehand. The count is stored alongside them but takes no part in the split.
 */
package app.codec.frame2;

import encoding.charset.CodePage;

public final
class TextPayloadNode extends LayoutBase
{

	private int
		length
	,	count
	,	offset
	;

	private byte[]
		payload
	,	raw
	;

	private String text;

	public final void setCount(int value)
	{
		this.count = value;
	}

	// The first offset bytes are decoded as text, the following length bytes are kept as payload.
	public final void setData(byte[] value)
	{
		// Offset and length must be set first. With offset 4, length 3 and a 10-byte array, the
		// text comes from bytes 0 to 3 and the payload from bytes 4 to 6.
		byte[] outBytes;

		// The raw array is kept by reference, while the payload gets its own new array.
		this.raw = value;
		this.text = CodePage.getASCII().decodeToString(this.raw,0,this.offset);
		outBytes = new byte[this.length];
		// If offset plus length exceeds the array length, arraycopy throws
		// IndexOutOfBoundsException after raw and text have already been updated.
		System.arraycopy(this.raw,this.offset,outBytes,0,outBytes.length);
		this.payload = outBytes;
	}

	public final String getText()
	{
		return text;
	}

	public final int getCount()
	{
		return count;
	}

	public final void setOffset(int value)
	{
		offset = value;
	}

	public final int getOffset()
	{
		return offset;
	}

	public final void setLength(int value)
	{
		length = value;
	}

	public final byte[] getPayload()
	{
		return payload;
	}

	public final int getLength()
	{
		return length;
	}

	public TextPayloadNode(BaseNode2 parent)
	{
		super(parent);
	}

}
