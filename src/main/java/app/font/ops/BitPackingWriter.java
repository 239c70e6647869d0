package app.font.ops;

import lib.common.internal.colormap.ByteCodec;
import app.codec.field.BaseField;
import lookup.exception.ChainedException;

import java.io.IOException;

/**
 * A record holding two points as four shorts, stored last value first like the other point
 * records.
 */
public abstract class BitPackingWriter extends BaseField
{

	protected BitPackingWriter()
	{
	}

	@Override
	public int fillBuffer(byte[] buffer, int offset)
	{
		ByteCodec.writeShort(buffer, offset, y2);
		ByteCodec.writeShort(buffer, offset + 2, x2);
		ByteCodec.writeShort(buffer, offset + 4, y1);
		ByteCodec.writeShort(buffer, offset + 6, x1);
		return offset + 8;
	}

	@Override
	public int dataLength()
	{
		return 8;
	}

	@Override
	public void readFrom(byte[] buffer, int offset, int dataLength) throws ChainedException, IOException
	{
		y2 = ByteCodec.readShort(buffer, offset);
		x2 = ByteCodec.readShort(buffer, offset + 2);
		y1 = ByteCodec.readShort(buffer, offset + 4);
		x1 = ByteCodec.readShort(buffer, offset + 6);
	}

	protected short x1;
	protected short y1;
	protected short x2;
	protected short y2;
}
