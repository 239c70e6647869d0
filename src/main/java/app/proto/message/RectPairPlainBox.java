/*
 * Reads, writes and draws a metafile bitmap record of a tag, two rectangles and a payload handled
 * as an icon-style bitmap entry. Rectangles are read as four shorts in the order height, width, y,
 * x. readFrom must run first to create the fields the other methods use.
 */
package app.proto.message;

import app.codec.field.BaseField;
import app.imaging.bmp.BmpImage;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;
import lib.common.internal.colormap.ByteCodec;

import java.awt.Rectangle;
import java.io.IOException;

/**
 * Metafile bitmap record (type 0x0B23) with two rectangles and a bitmap payload.
 */
public final class RectPairPlainBox extends BaseField
{

	private int tag;
	private Rectangle outerRect;
	private Rectangle innerRect;
	private BmpImage payload;

	@Override
	public final int fillBuffer( byte[] buffer, int offset )
	{
		ByteCodec.writeInt( buffer, offset, this.tag );
		offset += 4;

		// Each rectangle takes 8 bytes, four shorts, so the offset steps by 8.
		ByteCodec.writeRectangleReversed( buffer, offset, this.outerRect );
		offset += 8;

		ByteCodec.writeRectangleReversed( buffer, offset, this.innerRect );
		offset += 8;

		return this.payload.writeIcoEntry( buffer, offset );
	}

	@Override
	public final void playOn( GraphicsRenderer renderer, Metafile metafile,
			int depth ) throws ChainedException
	{
		renderer.drawImageRegion( this.tag, this.payload.getImage(),
				this.innerRect, this.outerRect );

		super.playOn( renderer, metafile, depth );
	}

	@Override
	public final int dataLength()
	{
		// 20 counts the 4-byte tag plus two 8-byte rectangles, and the payload part comes from
		// estimateDataSize rather than getDataLength as in RectPairBox.
		return 20 + this.payload.estimateDataSize();
	}

	@Override
	public final void readFrom( byte[] buffer, int offset, int size )
			throws ChainedException, IOException
	{
		this.tag = ByteCodec.readInt( buffer, offset );
		offset += 4;

		this.outerRect = new Rectangle(
				ByteCodec.readShort( buffer, offset + 6 ),
				ByteCodec.readShort( buffer, offset + 4 ),
				ByteCodec.readShort( buffer, offset + 2 ),
				ByteCodec.readShort( buffer, offset ) );
		offset += 8;

		this.innerRect = new Rectangle(
				ByteCodec.readShort( buffer, offset + 6 ),
				ByteCodec.readShort( buffer, offset + 4 ),
				ByteCodec.readShort( buffer, offset + 2 ),
				ByteCodec.readShort( buffer, offset ) );
		offset += 8;

		this.payload = new BmpImage();
		this.payload.readIcoEntry( buffer, offset, size );
	}

	@Override
	public final int getType()
	{
		return 2851;
	}

}
