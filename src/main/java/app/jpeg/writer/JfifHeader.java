/*
 * Builds and parses the JFIF APP0 segment of a JPEG stream, which holds a density unit code,
 * horizontal and vertical densities and an optional uncompressed RGB thumbnail. write emits the
 * marker, length, identifier, version 1.1, density fields and thumbnail bytes in that order. read
 * starts at the length field, so the marker must already be consumed. A header keeps the thumbnail
 * it is given and disposes the previous one when it is replaced.
 */
package app.jpeg.writer;

import app.codec.blockencoder.ByteWriter;
import app.codec.blockencoder.JpegBufferedReader;
import encoding.charset.CodePage;
import app.arrays.dynamic.SystemStrings;
import app.errors.ChainError;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;

public final class JfifHeader
{

	/**
	* The density units of the JFIF segment.
	*/
	private byte densityUnits;
	
	/**
	* The horizontal pixel density. 
	*/
	private short xDensity;
	
	/**
	* The vertical pixel density. 
	*/
	private short yDensity;
	
	/**
	* The thumbnail image stored in the JFIF segment.
	*/
	private BaseRasterImage thumbnail;

	
	
	static void write(JfifHeader jfifHeader, ByteWriter out)
	{
		// Each thumbnail dimension is stored in a single byte, so either side above 255 is
		// rejected before anything is written.
		if ((jfifHeader.thumbnail != null) && ((jfifHeader.thumbnail.getHeight() > 255) || (jfifHeader.thumbnail.getWidth() > 255)))
		throw new ChainError("Thumbnail width or height cannot be over 255 pixels.");

		int length = 16;
		if (jfifHeader.thumbnail != null)
		{
			// The length counts 16 fixed bytes plus three bytes per pixel. A 100x100 thumbnail
			// gives 30016, which fits, while 150x150 gives 67516 and throws.
			length = 3 * (jfifHeader.thumbnail.getWidth() * jfifHeader.thumbnail.getHeight());
			length += 16;
			if (length > 65535)
				throw new ChainError("Thumbnail data cannot be over 21839 bytes long. Please, consider smaller thumbnail image.");
		}
		
		
		out.writeByte((byte) 0xFF);  // marker prefix
		
		out.writeByte((byte) 0xE0);  // APP0 marker
		
		
		length = 16;
		if (jfifHeader.thumbnail != null)
			length += 3 * (jfifHeader.thumbnail.getWidth() * jfifHeader.thumbnail.getHeight());
		
		out.writeShort((short) length);		

		out.writeByte((byte) 'J');
		out.writeByte((byte) 'F');
		out.writeByte((byte) 'I');
		out.writeByte((byte) 'F');
		out.writeByte((byte) 0);  // identifier terminator
		out.writeByte((byte) 1);  // version major
		
		out.writeByte((byte) 1);  // version minor
		
		out.writeByte(jfifHeader.densityUnits);
		
		// Masking turns a negative short, such as a density above 32767 kept after narrowing, back
		// into its unsigned 0 to 65535 value.
		out.writeShort(jfifHeader.xDensity & 0xFFFF);
		out.writeShort(jfifHeader.yDensity & 0xFFFF);
		
		
		if (jfifHeader.thumbnail != null)
		{
			// Both values fit in one byte because of the 255 check above.
			out.writeByte((byte) jfifHeader.thumbnail.getWidth());
			out.writeByte((byte) jfifHeader.thumbnail.getHeight());
			
			int[] ardata = jfifHeader.thumbnail.readIntPixels(new IntRectangle(0, 0, jfifHeader.thumbnail.getWidth(), jfifHeader.thumbnail.getHeight()));					
			
			for (int i = 0; i < ardata.length; i++)
			{
				int pixel = ardata[i];
				// Red, green and blue come from bits 16 to 23, 8 to 15 and 0 to 7, so the top byte
				// of each pixel is dropped.
				out.writeByte((byte) (pixel >> 16));
				out.writeByte((byte) (pixel >> 8));
				out.writeByte((byte) (pixel));
			}			
		}
		else
		{
			// Zero width and height mean no thumbnail, which is also how read detects its absence.
			out.writeByte((byte) 0);
			out.writeByte((byte) 0);
		}
	}	
	
	public static JfifHeader read(JpegBufferedReader in)
	{
		// This one-element array is the out parameter for every read call below.
		int[] varout = new int[1];
		
		in.readUnsignedShort(varout);		
		int length = varout[0];
		
		byte[] buffer = new byte[5];
		in.read(buffer,0,5);
		// The five bytes are the four identifier letters plus their terminator.
		String str = CodePage.getUTF8().decodeToString(buffer,0,5);
		

		JfifHeader header = null;
		if (SystemStrings.startsWithCulture(str, "JFIF"))  
		{
			header = new JfifHeader();
			
			// Reads the major and minor version bytes together and ignores them.
			in.readUnsignedShort(varout);  //version		
			
			in.readUnsignedByte(varout);			
			header.densityUnits = (byte) varout[0];			
			
			in.readUnsignedShort(varout);
			// Densities are read unsigned and then narrowed, so values above 32767 are kept as
			// negative shorts.
			short xDensity = (short) varout[0];			
			in.readUnsignedShort(varout);
			short yDensity = (short) varout[0];
			
			header.xDensity = xDensity;
			header.yDensity = yDensity;
			
			in.readUnsignedByte(varout);				
			int width = varout[0];
			in.readUnsignedByte(varout);				
			int height = varout[0];
			
			// A zero width or height means no pixel bytes follow.
			if (height != 0 && width != 0)
			{
				int[] pixel = new int[width * height];
				for (int i = 0; i < pixel.length; i++)
				{
					in.readUnsignedByte(varout);				
					int red = varout[0];										
					in.readUnsignedByte(varout);				
					int green = varout[0];
					in.readUnsignedByte(varout);				
					int blue = varout[0];

					// Packs each RGB triple into the layout that write unpacks, leaving the top
					// byte zero.
					pixel[i] = (red << 16) + (green << 8) + blue;
				}
							
								
				header.thumbnail = new JpegImage(width, height);
				header.thumbnail.visit(new IntRectangle(0, 0, width, height), pixel);
			}
		}
		else if (str.startsWith("JFXX"))
			in.skip(length - 7);
			    	   		
		// Any identifier other than JFIF gives null. A JFXX segment is first skipped whole, using
		// length minus 7 because the two length bytes and five identifier bytes are already read.
		return header;
	}
	
	
	
	public final void setThumbnail(BaseRasterImage value)
	{
		// The old thumbnail is disposed before the new one is taken, so the header owns the image
		// it holds.
		if (thumbnail != null)
		{
			thumbnail.dispose();
			thumbnail = null;
		}
		
		thumbnail = value;
	}
	
	public final void setXDensity(int value)
	{
		// Narrowing keeps the low 16 bits, so 70000 becomes 4464.
		xDensity = (short) value;
	}
	
	public final BaseRasterImage getThumbnail()
	{ 
		return thumbnail; 
	}
	
	public final void setDensityUnits(byte value)
	{
		densityUnits = value;
	}
	
	public final void setYDensity(int value)
	{
		yDensity = (short) value;
	}
}
