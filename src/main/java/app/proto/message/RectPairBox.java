/*
 * Reads, writes and draws a metafile bitmap record of a flags word, two rectangles and a DIB
 * payload. Each rectangle is four signed shorts in reverse order (height, width, y, x), so the
 * fixed part is 20 bytes. readFrom creates both rectangles and the payload, so it must run before
 * the other methods, and the class is not final, so subclasses may override any of them.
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
 * Metafile bitmap record (type 0x0B41) with two rectangles and a DIB payload.
 */
public class RectPairBox extends BaseField
{

	private int flags;
	private Rectangle outerRect;
	private Rectangle innerRect;
	private BmpImage payload;

	@Override
	public int fillBuffer( byte[] buffer, int offset )
	{
		ByteCodec.writeInt( buffer, offset, this.flags );
		offset += 4;

		// Casting to short keeps only the low 16 bits, so values beyond the 16-bit range wrap when
		// written.
		ByteCodec.writeShort( buffer, offset, ( short ) this.outerRect.height );
		offset += 2;
		ByteCodec.writeShort( buffer, offset, ( short ) this.outerRect.width );
		offset += 2;
		ByteCodec.writeShort( buffer, offset, ( short ) this.outerRect.y );
		offset += 2;
		ByteCodec.writeShort( buffer, offset, ( short ) this.outerRect.x );
		offset += 2;

		ByteCodec.writeShort( buffer, offset, ( short ) this.innerRect.height );
		offset += 2;
		ByteCodec.writeShort( buffer, offset, ( short ) this.innerRect.width );
		offset += 2;
		ByteCodec.writeShort( buffer, offset, ( short ) this.innerRect.y );
		offset += 2;
		ByteCodec.writeShort( buffer, offset, ( short ) this.innerRect.x );
		offset += 2;

		return this.payload.copyDataTo( buffer, offset );
	}

	@Override
	public void playOn( GraphicsRenderer renderer, Metafile metafile, int depth )
			throws ChainedException
	{
		// innerRect goes in the third argument and outerRect in the fourth, both as stored, with
		// no normalizing of negative sizes.
		renderer.drawImageRegion( this.flags, this.payload.getImage(),
				this.innerRect, this.outerRect );

		super.playOn( renderer, metafile, depth );
	}

	@Override
	public int dataLength()
	{
		final int descriptorSize = 20;
		return descriptorSize + this.payload.getDataLength();
	}

	@Override
	public void readFrom( byte[] buffer, int offset, int size )
			throws ChainedException, IOException
	{
		this.flags = ByteCodec.readInt( buffer, offset );
		offset += 4;

		// The offsets count back through the reversed layout: x at +6, y at +4, width at +2 and
		// height at +0.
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
		// With a size of 60, for example, 60 - 20 = 40 bytes are left for the DIB parser.
		this.payload.readDibHeader( buffer, offset, size - 20, false );
	}

	@Override
	public int getType()
	{
		return 2881;
	}

}
