/*
 * Writes a raster image as GIF. It takes the global palette and color depth from the options, from
 * a palette built from the pixels, or from the image's own palette, then writes the header and the
 * global table. A GifImage then has each frame and extension block copied in turn, and any other
 * image is encoded as one frame. The palette and depth chosen first are used by every frame
 * written after them. The wrapping stream is cut to the written length and is closed even when
 * writing fails.
 */
package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import app.exceptions.ArgumentRangeException;
import app.exceptions.ArgumentNullException;
import app.errors.ResultError;
import lib.media.imaging.core.impl.common.gif.GifHeader;
import lib.media.imaging.core.impl.common.gif.GifStreamUtils;
import app.dex.util.access.TypeUtil;
import encoding.charset.CodePage;
import codec.model.ColorFlags;
import app.io.streams.AsyncStream;
import app.imaging.engine.core.geometry.PaletteFactory;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.ShapePath;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.IndexedPalette;
import lib.common.geometry.OffsetStream;
import app.render.api.GifImage;
import app.render.api.Painter;
import app.gif.block2.GifFrame;
import app.gif.block2.ApplicationExtension;

/**
 * The gif exporter class.
 */
public class GifImageExporter extends ExporterBase
{
	@Override
	public void exportImage(BaseImage image, AsyncStream stream, AbstractImageOptions optionsBase, IntRectangle imageArea)
	{
		IntRectangle sourceRectangle = imageArea.copy();
		
		/*
		 * Validate method arguments
		 */
		if (image == null) throw new ArgumentNullException("image");
		if (stream == null) throw new ArgumentNullException("stream");
		if (optionsBase == null) throw new ArgumentNullException("optionsBase");
		
		/*
		 * Initialize local variables
		 */
		BaseRasterImage sourceImage = TypeUtil.cast(image, BaseRasterImage.class);
		if (sourceImage == null) throw new ArgumentRangeException("Cannot export non raster images.", "image");
		ColorFlags gifOptions = TypeUtil.cast(optionsBase, ColorFlags.class);
		if (gifOptions == null) throw new ArgumentRangeException("Expected GifSaveOptions.", "optionsBase");
		// An empty area selects the whole canvas.
		IntRectangle imageRect = sourceRectangle.isEmpty() ? image.getCanvas() : sourceRectangle;
		ShapePath localPalette = null;
		int pixelDepth;
		boolean isSorted;
		// These defaults, depth 8 and 256 entries, stay in force when an image palette would need
		// more than 8 bits.
		byte colorDepth = 0x08;
		int paletteLength = 0x100;
		
		OffsetStream gifStream = new OffsetStream(stream);
		try
		{
			
			localPalette = gifOptions.getPalette();
			boolean autoAssignPalette = gifOptions.isFlagB();
			
			/*
			 * Build a palette from the raster data when auto assignment
			 * is on and the image has no palette of its own.
			 */
			if (autoAssignPalette && image.getPalette() == null)
			{
				// The built palette replaces any palette given in the options and holds at most
				// 256 colors.
				localPalette = PaletteFactory.fromRaster(sourceImage, 0x100);
			}
			
			/*
			 * Analyse the color palette and resolve the color depth
			 */
			if (localPalette != null)
			{
				// Halving counts the bits. 16 entries go 16, 8, 4, 2, giving 3, so 2 << 3 equals
				// 16 and the depth becomes 4. 12 entries also give 3, but 16 is not 12, so they
				// are rejected, as are sizes above 256.
				int paletteSize = localPalette.size();
				int pixelDepthInt = 0;
				while (paletteSize > 0x02)
				{
					paletteSize >>= 0x01;
					pixelDepthInt++;
				}
				if (localPalette.size() == 1 || pixelDepthInt > 0x07 || (2 << pixelDepthInt) != localPalette.size())
				{
					throw new ResultError(
							"The color palette should contain " +
									"entries count equal to power of 2. " +
										"Minimal palette size is 2, maximal is 256.");
				}
				colorDepth = (byte)(pixelDepthInt + 1);
				isSorted = gifOptions.isFlagC();
				// A two-entry palette yields depth 1, which is raised to 2.
				if ((colorDepth & 0xFF) < 0x02)
				{
					colorDepth = 0x02;
				}
			}
			else
			{
				if (image.getPalette() != null)
				{
					// The table size is rounded up to a power of two: 5 colors go 2, 4, 8, giving
					// 8 entries and depth 3.
					int tableSize = 0x02;
					pixelDepth = 0x01;
					while (tableSize < image.getPalette().size())
					{
						tableSize <<= 0x01;
						pixelDepth++;
					}
					// Deeper palettes keep the default 256 entries and depth 8
					if ((pixelDepth & 0xFF) <= 0x08)
					{
						paletteLength = tableSize;
						colorDepth = (byte)pixelDepth;
					}
					// A rounded-up table is padded with zero entries, and a palette over 256
					// colors is cut to its first 256.
					if (paletteLength != image.getPalette().size())
					{
						int[] curPalette = image.getPalette().getTypes();
						int[] newPalette = new int[paletteLength];
						System.arraycopy(curPalette, 0, newPalette, 0, Math.min(paletteLength, curPalette.length));
						localPalette = new IndexedPalette(newPalette);
					}
					else
					{
						localPalette = image.getPalette();
					}
					if ((colorDepth & 0xFF) < 0x02)
					{
						colorDepth = 0x02;
					}
					isSorted = TypeUtil.isInstance(image, GifImage.class) ? TypeUtil.cast(image, GifImage.class).hasGlobalColorTable() : false;
				}
				else
				{
					// A GIF source without a palette gets no global table; depth 0 tells the frame
					// loop to use each frame's own bit count.
					if (TypeUtil.isInstance(image, GifImage.class))
					{
						colorDepth = 0x00;
						isSorted = false;
						localPalette = null;
					}
					else
					{
						localPalette = PaletteFactory.create();
						isSorted = false;
					}
				}
			}
			
			/*
			 * Write the gif header
			 */
			byte packedFields = localPalette == null ? GifHeader.packFlags(0, false, false, gifOptions.getValueC()) : GifHeader.packFlags(localPalette.size(), true, isSorted,
					gifOptions.getValueC());
			// With a background color and a palette, the header's background index is looked up
			// from the image's default color; otherwise it comes from the options.
			GifHeader gifHeader = null;
			if (image.hasBackgroundColor() && localPalette != null)
			{
				gifHeader = new GifHeader(
						(short)imageRect.getWidth(),
							(short)imageRect.getHeight(), packedFields,
								(byte)localPalette.getPointCount(image.getDefaultSettings().toArgb()), gifOptions.getValueB());
			}
			else
			{
				gifHeader = new GifHeader((short)imageRect.getWidth(), (short)imageRect.getHeight(), packedFields, gifOptions.getValueA(), gifOptions.getValueB());
			}
			// The header must come before the global palette, which must come before any frame.
			gifHeader.write(gifStream);
			if (localPalette != null)
			{
				GifStreamUtils.writePalette(gifStream, localPalette);
			}
			
			if (TypeUtil.isInstance(sourceImage, GifImage.class))
			{
				Painter[] blockList = TypeUtil.cast(sourceImage, GifImage.class).toBlockArray();
				for (Painter block : blockList)
				{
					GifFrame sourceFrame = TypeUtil.cast(block, GifFrame.class);
					if (sourceFrame != null)
					{
						// Each frame spans from its offset to the canvas edge: a 100 by 80 canvas
						// with a frame at left 30, top 10 gives 70 by 70. Frames at or past an
						// edge are skipped.
						IntRectangle sourceFrameRect = new IntRectangle(sourceFrame.getLeft(), sourceFrame.getTop(), imageRect.getWidth() - sourceFrame
							.getLeft(), imageRect.getHeight() - sourceFrame.getTop());
						if (sourceFrameRect.getWidth() > 0 && sourceFrameRect.getHeight() > 0)
						{
							ShapePath framePaletteToWrite = null;
							byte packedFlagsToWrite = 0x00;
							pixelDepth = 0;
							// A frame keeps its own local palette and bit depth only when the
							// options supply no palette; otherwise it gets no local table and uses
							// the global depth.
							if (gifOptions.getPalette() == null && sourceFrame.getPalette() != null)
							{
								packedFlagsToWrite = GifFrame.computePackedFlags(
									sourceFrame.getPalette(), sourceFrame.isPaletteSorted(), false);
								framePaletteToWrite = sourceFrame.getPalette();
								pixelDepth = sourceFrame.getBitsPerPixel();
							}
							else
							{
								packedFlagsToWrite = GifFrame.computePackedFlags(null, false, false);
								pixelDepth = (colorDepth & 0xFF) == 0 ? sourceFrame.getBitsPerPixel() : colorDepth;
							}
							GifFrame.writeImageDescriptor(gifStream, sourceFrameRect.copy(), packedFlagsToWrite);
							if (framePaletteToWrite != null)
							{
								GifStreamUtils.writePalette(gifStream, framePaletteToWrite);
								GifFrame.writeFrame(sourceFrame, gifStream, framePaletteToWrite, (byte)pixelDepth, false, imageRect.copy(), 0);
							}
							else
							{
								GifFrame.writeFrame(sourceFrame, gifStream, localPalette, (byte)pixelDepth, false, imageRect.copy(), 0);
							}
						}
					}
					else
					{
						if (TypeUtil.isInstance(block, ApplicationExtension.class))
						{
							ApplicationExtension applicationExtension = TypeUtil.cast(block, ApplicationExtension.class);
							CodePage ascii = CodePage.getASCII();
							byte[] strArray = ascii.encodeString("XMP");
							byte[] authCode = applicationExtension.getAuthenticationCode();
							// Only an XMP Data block with the three-byte code XMP gets its data
							// replaced by the options' text in UTF-8, and only when the options
							// carry a color model.
							if ("XMP Data".equals(applicationExtension.getApplicationId()))
							{
								if (authCode.length == 3 && ((authCode[0] & 0xFF) == (strArray[0] & 0xFF)) && ((authCode[1] & 0xFF) == (strArray[1] & 0xFF)) && ((authCode[2] & 0xFF) == (strArray[2] & 0xFF)) && gifOptions.getColorModel() != null)
								{
									String xmpMetadata = gifOptions.getColorModel().getText();
									CodePage utf8 = CodePage.getUTF8();
									applicationExtension.setDataBlocks(utf8.encodeString(xmpMetadata));
								}
							}
							applicationExtension.paint(gifStream.toStream());
						}
						else
						{
							// Other blocks are written through their own paint method.
							block.paint(gifStream.toStream());
						}
					}
				}
			}
			else
			{
				// Non-GIF sources become a single frame at the origin covering the whole area,
				// with no local table.
				byte packedFlagsToWrite = GifFrame.computePackedFlags(null, false, false);
				GifFrame.writeImageDescriptor(gifStream,
						new IntRectangle(0, 0, imageRect.getWidth(), imageRect.getHeight()), packedFlagsToWrite);
				GifFrame.writeFrame(sourceImage, gifStream, localPalette, colorDepth, false, imageRect, 0);
			}
			// The trailer byte is written only when the options ask for it.
			if (gifOptions.isFlagA())
			{
				// GIF trailer
				gifStream.writeByte((byte)59);
			}
			// Setting the length to the position drops any bytes the stream held beyond what was
			// written.
			gifStream.setLength(gifStream.getPosition());
		}
		finally
		{
			// Closing in finally releases the wrapper even when writing throws.
			gifStream.close();
		}
	}
	
}
