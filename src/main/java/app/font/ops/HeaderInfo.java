package app.font.ops;

import lib.common.internal.colormap.ByteCodec;
import app.codec.field.BaseField;
import lookup.exception.ChainedException;

import java.awt.Color;
import java.io.IOException;

/**
 * A record holding one color, stored in four bytes.
 */
public abstract class HeaderInfo extends BaseField
{

	protected HeaderInfo()
	{
	}

	protected HeaderInfo(Color color)
	{
		this.color = color;
	}

	@Override
	public int fillBuffer(byte[] buffer, int offset)
	{
		ByteCodec.writeColor(buffer, offset, color);
		return offset + 4;
	}

	@Override
	public int dataLength()
	{
		return 4;
	}

	@Override
	public void readFrom(byte[] buffer, int offset, int dataLength) throws ChainedException, IOException
	{
		color = ByteCodec.readColor(buffer, offset);
	}

	protected Color color;
}
