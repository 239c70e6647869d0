/*
 * Holds a byte array as a typed value with type code 4; copy gives the new instance the same array
 * reference, so both share one array's contents.
 */
package com.selnorex.engine.internal.values;

public final class ByteArrayValue extends TypedValue
{
	private byte[] bytes;

	public final void setBytes(byte[] value)
	{
		this.bytes = value;
	}

	@Override
    public final int getTypeCode()
	{
        return 4;
    }

	public final byte[] getBytes()
	{
		return this.bytes;
	}

	@Override
	public final Object copy()
	{
		ByteArrayValue dup = new ByteArrayValue();
		dup.bytes = this.bytes;
		return dup;
	}
}
