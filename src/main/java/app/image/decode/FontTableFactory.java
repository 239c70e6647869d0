/*
 * Picks and configures a strip decoder for a TIFF field set by its compression code, so callers
 * get a single StripDecoder type whatever the codec. createTable keeps no state: it reads the
 * compression and builds the matching decoder with the data width and height. For the LZW and
 * Deflate codes it also copies sample layout values from the field set into setters before
 * returning. Unknown codes throw instead of returning null.
 */
package app.image.decode;

import app.arrays.dynamic.SystemStrings;
import app.exceptions.ArgumentOutOfRangeException;
import codec.model.TiffFieldSet;
import codec.tile.DeflateStripDecoder;
import codec.tile.PackBitsStripDecoder;
import codec.tile.RawStripDecoder;
import codec.tile.StreamTileDecoder;
import codec.tile.TiffCcittDecoder;
import codec.tile.TileDecoder;
import flags.FlagSet;
import tiff.tags.CompressionTag;

public final class FontTableFactory
{
	//~Methods
	
	/**
	 Create the strip decoder for the field set's compression.
	**/
	public static StripDecoder createTable( TiffFieldSet fieldSet, int dataWidth, int dataHeight )
	{
		StripDecoder stripDecoder;
		
		switch( fieldSet.getCompression() )
		{
			// no compression
			case 1:
			{
				stripDecoder = new RawStripDecoder( fieldSet, dataWidth, dataHeight );
				break;
			}
			// CCITT variants
			case 2:
			case 3:
			case 4:
			{
				stripDecoder = new TiffCcittDecoder( fieldSet, dataWidth, dataHeight );
				break;
			}
			// LZW
			case 5:
			{
				TileDecoder tiledDecoder = new TileDecoder( fieldSet, dataWidth, dataHeight );
				
				tiledDecoder.setTileOffsetY( fieldSet.getPredictor() );
				// Masking with 0xFFFF keeps only the low 16 bits, so each value passed on lies
				// between 0 and 65535 and is never negative.
				tiledDecoder.setTileOffsetX( fieldSet.getSamplesPerPixel() & 0xFFFF );
				tiledDecoder.setTileWidth( fieldSet.getBitsPerSample()[ 0 ] & 0xFFFF );
				// Samples per row are the width times samples per pixel, e.g. 100 pixels wide with
				// 3 samples per pixel gives 300.
				tiledDecoder.setComponent( dataWidth * (fieldSet.getSamplesPerPixel() & 0xFFFF) );
				tiledDecoder.setTileHeight( 8 );
				stripDecoder = tiledDecoder;
				break;
			}
			// PackBits
			case 32773:
			{
				stripDecoder = new PackBitsStripDecoder( fieldSet, dataWidth, dataHeight );
				break;
			}
			// Deflate variants
			case 8:
			case 32946:
			{
				DeflateStripDecoder deflateDecoder = new DeflateStripDecoder( fieldSet, dataWidth, dataHeight, true );
				
				deflateDecoder.setRowBytes( fieldSet.getSamplesPerPixel() & 0xFFFF );
				deflateDecoder.setPredictor( fieldSet.getBitsPerSample()[ 0 ] & 0xFFFF );
				// The stride uses the same product as the LZW component, e.g. 100 pixels times 3
				// samples per pixel gives 300.
				deflateDecoder.setStride( dataWidth * (fieldSet.getSamplesPerPixel() & 0xFFFF) );
				stripDecoder = deflateDecoder;
				break;
			}
			// JPEG variants
			case 6:
			case 7:
			{
				stripDecoder = new StreamTileDecoder( fieldSet, dataWidth, dataHeight );
				break;
			}
			default:
			{
				// The message names the code through its CompressionTag flag name rather than the
				// raw number.
				throw new ArgumentOutOfRangeException( SystemStrings.concatAll( "codec not supported - Codec #",
					FlagSet.getFlagName( CompressionTag.class, fieldSet.getCompression() ) )
				);
			}
		}
		
		return stripDecoder;
	}
}
