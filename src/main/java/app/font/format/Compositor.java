package app.font.format;

import app.imaging.hatch.BitmapThresholder;
import app.imaging.hatch.CodecLookup;
import app.collections2.HashTable;
import image.frame.FrameTypeId;
import image.frame.CatalogEntry;
import image.frame.ImageFormat;
import image.frame.Tile;
import image.frame.TileSet;
import app.lib.port.runtime.system.core.util.IDisposable;
import app.arrays.dynamic.NoOpSink;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.Blending;
import app.io.streams.AsyncStream;

/**
 * Encodes a bitmap to a stream through an image codec, with the base tile
 * value chosen by mode.
 */
public class Compositor implements IDisposable
{
	private int mode;
	private TileSet tileSet;
	private boolean disposed = false, ownsContext;
	private Blending context;

	// mode -> value of the base tile
	private static final HashTable hints = new HashTable();

	/**
	 * Only modes 1 to 5 have an entry; render unboxes the looked-up value as an Integer.
	 */
	static
	{
		hints.put(1, 6);
		hints.put(2, 5);
		hints.put(5, 2);
		hints.put(3, 3);
		hints.put(4, 4);
	}

	private static Bitmap2 wrapPaint(Bitmap2 bmp, int mode)
	{
		// modes 2, 3 and 4 need a bitmap in pixel format 196865
		if((mode == 2 || mode == 3 || mode == 4) && bmp.getPixelFormat() != 196865)
		{
			// The converted bitmap is a new object that this instance later disposes.
			return new BitmapThresholder().convert(bmp);
		}

		return bmp;
	}

	/**
	 * Encodes the bitmap, converted if the mode needs it, to the given stream.
	 */
	public void render(Bitmap2 bmp, AsyncStream stream, int mode, boolean alpha)
	{
		this.mode = mode;

		context = wrapPaint(bmp, mode);

		CatalogEntry codec = CodecLookup.findCodec(ImageFormat.defaultFormat());

		Tile baseTile = new Tile(FrameTypeId.BASE, (Integer) hints.get(mode));

		TileSet tileSet;

		if(alpha)
		{
			// With alpha, the overlay tile comes first and the base tile second.
			tileSet = new TileSet(2);
			tileSet.getTiles()[0] = new Tile(FrameTypeId.OVERLAY, 18);
			tileSet.getTiles()[1] = baseTile;
		}
		else
		{
			tileSet = new TileSet();
			tileSet.getTiles()[0] = baseTile;
		}

		this.tileSet = tileSet;

		context.encode(stream, codec, tileSet);

		// Set only after encode succeeds; a caller's own bitmap is never disposed here.
		this.ownsContext = context != bmp;
	}

	@Override
	public void dispose()
	{
		// The flag makes repeated calls leave the context alone.
		if(!disposed)
		{
			if(ownsContext)
			{
				if(context != null)
				{
					context.dispose();
					context = null;
				}
			}
			disposed = true;
		}

		NoOpSink.consume(this);
	}
}
