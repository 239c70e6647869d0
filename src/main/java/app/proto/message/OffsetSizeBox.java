/*
 * Reads, writes and draws one metafile bitmap record holding a tag, a bounds rectangle, an origin
 * point and a DIB payload, with each coordinate a signed 16-bit value stored y before x and height
 * before width. readFrom creates the rectangle, point and payload, so it must run before
 * fillBuffer, playOn or dataLength.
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
 * Metafile bitmap record (type 0x0940) with a rectangle, a source point and a DIB payload.
 */
public final class OffsetSizeBox extends BaseField
{

	private int tag;
	private Rectangle bounds;
	private Point origin;
	private BmpImage payload;

	@Override
	public final int fillBuffer( byte[] buffer, int offset )
	{
		final int payloadDataLength = this.payload.getDataLength();

		ByteCodec.writeInt( buffer, offset, this.tag );
		offset += 4;

		// Casting to short keeps only the low 16 bits, so coordinates outside -32768 to 32767 wrap
		// when written.
		ByteCodec.writeShort( buffer, offset, ( short ) this.bounds.y );
		offset += 2;
		ByteCodec.writeShort( buffer, offset, ( short ) this.bounds.x );
		offset += 2;

		// without payload data the record carries an extra reserved word
		if ( payloadDataLength == 0 )
		{
			ByteCodec.writeShort( buffer, offset, ( short ) 0 );
			offset += 2;
		}

		ByteCodec.writeShort( buffer, offset, ( short ) this.bounds.height );
		offset += 2;
		ByteCodec.writeShort( buffer, offset, ( short ) this.bounds.width );
		offset += 2;

		ByteCodec.writeShort( buffer, offset, ( short ) this.origin.y );
		offset += 2;
		ByteCodec.writeShort( buffer, offset, ( short ) this.origin.x );
		offset += 2;

		return this.payload.copyDataTo( buffer, offset );
	}

	@Override
	public final void playOn( GraphicsRenderer renderer, Metafile metafile,
			int depth ) throws ChainedException
	{
		final Rectangle drawSize = new Rectangle( this.origin,
				this.bounds.getSize() );
		// Negative sizes are flipped and the corner moved back, so the renderer gets a
		// non-negative size; for example, origin y 20 with height -5 gives y 15 and height 5.
		if ( drawSize.height < 0 )
		{
			drawSize.height = -drawSize.height;
			drawSize.y -= drawSize.height;
		}
		if ( drawSize.width < 0 )
		{
			drawSize.width = -drawSize.width;
			drawSize.x -= drawSize.width;
		}

		renderer.drawImageRegion( this.tag, this.payload.getImage(), drawSize,
				this.bounds );

		super.playOn( renderer, metafile, depth );
	}

	@Override
	public final int dataLength()
	{
		final int payloadDataLength = this.payload.getDataLength();
		// The fixed part is 16 bytes, a 4-byte tag plus six shorts, and an empty payload adds the
		// 2-byte reserved word, giving 18.
		return ( ( payloadDataLength == 0 ) ? 18 : 16 + payloadDataLength );
	}

	@Override
	public final void readFrom( byte[] buffer, int offset, int size )
			throws ChainedException, IOException
	{
		this.tag = ByteCodec.readInt( buffer, offset );
		offset += 4;

		final short y = ByteCodec.readShort( buffer, offset );
		offset += 2;
		final short x = ByteCodec.readShort( buffer, offset );
		offset += 2;

		// A size of exactly 18 marks the no-payload form, so its reserved word is skipped,
		// matching what fillBuffer writes when the payload is empty.
		if ( size == 18 )
		{
			offset += 2;
		}

		final short h = ByteCodec.readShort( buffer, offset );
		offset += 2;
		final short w = ByteCodec.readShort( buffer, offset );
		offset += 2;
		final short oy = ByteCodec.readShort( buffer, offset );
		offset += 2;
		final short ox = ByteCodec.readShort( buffer, offset );
		offset += 2;

		// The shorts were read y first and height first, so they are reordered here into
		// Rectangle's x, y, width, height arguments.
		this.bounds = new Rectangle( x, y, w, h );
		this.origin = new Point( ox, oy );

		this.payload = new BmpImage();
		// The DIB parser gets the bytes left after the 16 fixed bytes.
		this.payload.readDibHeader( buffer, offset, size - 16, false );
	}

	@Override
	public final int getType()
	{
		return 2368;
	}

}
