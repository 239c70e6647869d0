/*
 * Reads, writes and draws a metafile bitmap record made of a tag, a bounds rectangle, an origin
 * point and a payload handled as an icon-style bitmap entry. readFrom builds every field that
 * fillBuffer, playOn and dataLength later read, so it has to run first.
 */
package app.proto.message;

import app.codec.field.BaseField;
import app.imaging.bmp.BmpImage;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;
import lib.common.internal.colormap.ByteCodec;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

/**
 * Metafile bitmap record (type 0x0922) with a rectangle, a source point and a bitmap payload.
 */
public final class PointRectBox extends BaseField
{

	private int tag;
	private Rectangle bounds;
	private Point origin;
	private BmpImage payload;

	@Override
	public final int fillBuffer( byte[] buffer, int offset )
	{
		ByteCodec.writeInt( buffer, offset, this.tag );
		offset += 4;

		ByteCodec.writePointSwapped( buffer, offset, this.bounds.getLocation() );
		offset += 4;

		ByteCodec.writeDimensionShort( buffer, offset, this.bounds.getSize() );
		offset += 4;

		ByteCodec.writePointSwapped( buffer, offset, this.origin );
		offset += 4;

		return this.payload.writeIcoEntry( buffer, offset );
	}

	@Override
	public final void playOn( GraphicsRenderer renderer, Metafile metafile,
			int depth ) throws ChainedException
	{
		// The region passed to the renderer starts at the origin and takes its size from bounds;
		// unlike OffsetSizeBox, negative sizes are passed on unchanged.
		renderer.drawImageRegion( this.tag, this.payload.getImage(),
				new Rectangle( this.origin.x, this.origin.y, this.bounds.width,
						this.bounds.height ), this.bounds );

		super.playOn( renderer, metafile, depth );
	}

	@Override
	public final int dataLength()
	{
		// 16 = 4 bytes of tag plus three pairs of shorts (4 + 4 + 4).
		return 16 + this.payload.estimateDataSize();
	}

	@Override
	public final void readFrom( byte[] buffer, int offset, int size )
			throws ChainedException, IOException
	{
		this.tag = ByteCodec.readInt( buffer, offset );
		offset += 4;

		// Each pair is stored second member first, so y comes from offset, x from offset + 2,
		// height from offset + 4 and width from offset + 6.
		this.bounds = new Rectangle( ByteCodec.readShort( buffer, offset + 2 ),
				ByteCodec.readShort( buffer, offset ),
				ByteCodec.readShort( buffer, offset + 6 ),
				ByteCodec.readShort( buffer, offset + 4 ) );
		offset += 8;

		// The origin uses the same order, with y at offset and x at offset + 2.
		this.origin = new Point( ByteCodec.readShort( buffer, offset + 2 ),
				ByteCodec.readShort( buffer, offset ) );
		offset += 4;

		this.payload = new BmpImage();
		this.payload.readIcoEntry( buffer, offset, size );
	}

	@Override
	public final int getType()
	{
		return 2338;
	}

}
