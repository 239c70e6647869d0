/*
 * Receives raw pixel rows through decodeRow and stores each channel's samples in the coefficient
 * arrays of a DctFrameWriter. These are flushed one strip at a time through processBlocks, where a
 * strip is stripLines block rows of eight lines each. processBlocks copies edge samples into the
 * right and bottom padding, loads component tables, writes the component and frame headers once on
 * pass state 1, and encodes scans. When one call delivers the whole image, decodeRow then runs
 * further passes with new writers chosen by advancePass.
 */
package app.jpeg.writer;

import app.dex.util.access.TypeUtil;
import app.codec.blockencoder.ByteWriter;
import app.codec.blockencoder.FrameHeader;
import app.codec.blockencoder.ScanComponent2;
import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.Maths;
import app.exceptions.NotImplementedException;
import app.exceptions.NotSupportedException;
import app.imaging.sdk.core.internal.runtime.scan.DctFrameWriter;
import app.imaging.sdk.core.internal.runtime.tables.CodingTables;
import app.codec.exception.StreamLimitException;
import lib.common.geometry.ColorModel2;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import app.mapping.BiMap;
import app.mapping.Cursor2;
import app.mapping.GenericList;
import codec.model.EncoderSettings;
import app.thread.ThreadFlag;

final class JpegDctEncoder implements PixelDecoder
{
	private DctFrameWriter component;
	private IntRectangle scanInfo;

	/**
	 * Count of buffer entries already flushed. It is subtracted from whole-image positions to map
	 * them into the current strip buffer.
	 */
	private int bitOffset;
	private int bytePosition;

	/**
	 * Set once every pixel has arrived; after that processBlocks does nothing.
	 */
	private boolean scanDone;
	private EncoderSettings sharedState;
	
	private boolean paletteLoaded;
	private boolean tablesLoaded;
	
	private int passState;
	/**
	 * Pixels received so far across calls. When it equals width times height, the image is
	 * complete.
	 */
	private int pixelIndex;
	private CodingTables decoder;
	private final ByteWriter output;
	private final ColorModel2 frame2;
	
	public JpegDctEncoder(ByteWriter output, EncoderSettings sharedState, IntRectangle info, ColorModel2 image2, DctFrameWriter component
			, int passState, CodingTables decoder)
	{
		bitOffset = 0;
		bytePosition = 0;
		
		scanInfo = new IntRectangle();
		
		scanDone = false;
		paletteLoaded = false;
		tablesLoaded = false;
		
		this.passState = 0;
		
		
		this.output = output;
		this.sharedState = sharedState;
		
		this.frame2 = image2;
		this.pixelIndex = 0;
		
		info.copyTo(this.scanInfo);
		
		this.passState = passState;
		this.decoder = decoder;
		
		if (this.sharedState == null)
			this.sharedState = new EncoderSettings();
		
		this.component = component;
	}

	// pass states: 2 moves to 0 or 1, 0 moves to 1, 1 is the last pass
	private boolean advancePass()
	{
		// Returns false once pass 1 is reached; otherwise it moves on and returns true. From state
		// 2, a header that supportsFormat rejects goes straight to 1.
		if (this.passState == 2)
			this.passState = !DctFrameWriter.supportsFormat(this.component.getHeader()) ? 1 : 0;
		else if (this.passState == 0)
			this.passState = 1;
		else if (this.passState == 1)
			// no more passes
			return false;

		return true;
	}
	
	public final CodingTables getThumbnail()
	{
		if (decoder != null)
			return decoder.getCurrent();
		
		return null;
	}

	
	public final void processBlocks(boolean decode)
	{
		if (!scanDone)
		{
			int limitY = scanInfo.getHeight();

			// Uses stripLines unless a full strip would pass the image height, in which case it
			// takes limitY minus bytePosition.
			int remains = (bytePosition + (component.getStripLines() << 3) > limitY) ? limitY - bytePosition : component.getStripLines();
			if (decode)
			{
				int height = remains << 3;
				
				int maxY = Maths.minInt(scanInfo.getHeight(), bytePosition + height);

				// offset starts at the first padding column (maxX) of row bytePosition and
				// offsetEnd at the last image column (maxX minus 1) of that row, both shifted into
				// the strip by bitOffset.
				int offset = (bytePosition << 3) * (component.getFrame().getBlockColumns()) - bitOffset + scanInfo.getMaxX();
				int offsetEnd = (bytePosition << 3) * (component.getFrame().getBlockColumns()) + scanInfo.getMaxX() - 1 - bitOffset;

				int offsetLimitX = (component.getFrame().getBlockColumns()) << 3;

				short[][] dctQuant = component.getCoefficients();
				int mapLimit = frame2.getChannelCount();
				
				for (int iterY = bytePosition; iterY < maxY; iterY++, offsetEnd += offsetLimitX)
				{
					// Copies the last image sample across the padding. For example, a 37-wide
					// image in 40-wide rows fills columns 37 to 39 with column 36.
					for (int iterX = scanInfo.getMaxX(); iterX < offsetLimitX; iterX++)
					{
						for (int m = 0; m < mapLimit; m++)
							dctQuant[m][offset] = dctQuant[m][offsetEnd];					
						
						offset++;
					}

					// The inner loop moved offset by the row width minus maxX, so adding maxX
					// lands on the next row's first padding column.
					offset += scanInfo.getMaxX();	
				}

				bytePosition += Maths.minInt(scanInfo.getHeight(), height);
				// pad the remaining block rows with copies of the last row
				if (pixelIndex == scanInfo.getWidth() * scanInfo.getHeight())
				{
					// offsetY is the last image row in the buffer and offsetPos is the first row
					// below it. Each row up to block rows times 8 gets a full copy of that last
					// row.
					int offsetY = (((scanInfo.getMaxY() - 1) << 3) * (component.getFrame().getBlockColumns()) - bitOffset);
					int width = ((component.getFrame().getBlockColumns()) << 3);

					int offsetPos = (scanInfo.getMaxY() * width - bitOffset);
					
					int height2 = component.getFrame().getBlockRows() << 3;
					for (int i = scanInfo.getMaxY(); i < height2; i++)
					{
						for (int m = 0; m < mapLimit; m++)
							System.arraycopy(dctQuant[m], offsetY, dctQuant[m], offsetPos, width);					
						
						offsetPos += width;	
					}
				}
			}
			else
				bytePosition += Maths.minInt(scanInfo.getHeight(), remains << 3);

			if (passState == 2 && component.getFrame().getSettings().getHeader() != null)
				decoder = component.nextEncoder();

			if (component.getFrame().getSettings().getHeader() != null && this.passState != 2 && !paletteLoaded)
			{
				BiMap<Byte, ScanComponent2> palette = component.getFrame().getComponents();
				
				if (decoder != null)
				{
					// Rebuilds the component map, one entry per table index, each from
					// scaleComponent with 50 and true and then duplicated.
					palette.clear();
					for (byte i = 0; (i & 0xFF) < decoder.getTableCount(); i++)
						palette.putEntry(Byte.valueOf(i), ScanComponent2.scaleComponent(i, decoder.getTable(i), 50, true).duplicate());

				}

				paletteLoaded = true;
			}

			if (this.passState == 1 && !tablesLoaded)
			{
				Cursor2<ScanComponent2> iter = component.getFrame().getComponents().values().iterator();
				try
				{
					while (iter.hasNext())
					{
						ScanComponent2 comp = iter.next();
						// Writes each component separately and then the frame header, once for
						// this encoder.
						ScanComponent2.writeComponents(output, new ScanComponent2[] { comp });
					}
				}
				finally
				{
					// The iterator is disposed when it implements Disposable2, even if a write
					// throws.
					if (TypeUtil.isInstance(iter, Disposable2.class))
						iter.dispose();
				}
				FrameHeader.write(output, component.getFrame().getHeaderData());

				tablesLoaded = true;
			}

			// State 2 only gathers data; scans are encoded on states 0 and 1.
			if (this.passState != 2)
				component.decodeScans(output);

			scanDone = (pixelIndex == scanInfo.getWidth() * scanInfo.getHeight());
		}
	}

	public final int getPassState()
	{
		return passState;
	}

	
	@Override
	public final void decodeRow(IntRectangle rect, byte[] data, Point2 point1, Point2 point2)
	{
		int pixelLimit = scanInfo.getWidth() * scanInfo.getHeight();
		// Equals width times stripLines times 8 pixels, so width 100 with 2 strip lines gives
		// 1600.
		int pixelsPerPass = scanInfo.getWidth() * component.getStripLines() << 3;
		int stride = component.getFrame().getBlockColumns() << 3;
		int offset = rect.getY() * stride;

		short[][] quant = component.getCoefficients();		
		int[] bits = frame2.getChannelBits();
		int mapLimit = frame2.getChannelCount();
		ThreadFlag thread = ThreadFlag.current();
		
		
		int dataPos = 0;
		
		int streamCounter = pixelIndex;
		int pass = 0;
		for (int iterY = rect.getY(), iterEndY = rect.getMaxY(); iterY < iterEndY; iterY++)
		{
			// Checked once per row; an enabled flag aborts with StreamLimitException.
			if (thread != null && thread.isEnabled())
				throw new StreamLimitException("The operation has been interrupted.");
			
			for (int iterX = rect.getX(), endX = rect.getMaxX(); iterX < endX; iterX++)
			{
				int position = offset + iterX - bitOffset;
				
				for (int m = 0; m < mapLimit; m++)
				{
					// Each channel takes one byte from data. 12-bit samples are shifted left 4, so
					// 255 becomes 4080, and any other depth throws.
					if (bits[m] == 8)
						quant[m][position] = (short) (data[dataPos++] & 0xFF);
					else if (bits[m] == 12)
						quant[m][position] = (short) ((data[dataPos++] & 0xFF) << 4);
					else
						throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");				
				}
					
				streamCounter++;

				// Flushes at every full strip (1600, 3200 and so on in the example above) and at
				// the last pixel.
				if (streamCounter % pixelsPerPass == 0 || streamCounter == pixelLimit)
				{
					pixelIndex = streamCounter;
					processBlocks(true);
					pass++;

					// Advances by one strip's entries. With 5 block columns and 2 strip lines that
					// is 40 times 16, or 640.
					bitOffset += component.getFrame().getBlockColumns() * component.getStripLines() << 6;
				}
			}

			offset += stride;
		}

		pixelIndex = streamCounter;

		// When this call covered the whole scan area with fewer than two flushes, the remaining
		// passes are run here.
		if (pass < 2 && IntRectangle.sameBounds(rect, scanInfo))
		{
			boolean passSupported = advancePass();
			GenericList resetBlocks = passState == 1 ? component.collectBlocks() : null;
			
			int maxX = rect.getWidth();
			int maxY = rect.getHeight();
			int bytesPerLine = maxX;
			int bytesPerStream = maxY * bytesPerLine;

			EncoderSettings header = component.getHeader();
			ByteWriter getOutput = component.getFrame().getStreamContainer().getWriter();
			DctFrameWriter current = component;
			
			// The original writer is kept in current and disposed after all passes.
			component = null;
			while (passSupported)
			{
				pixelIndex = 0;							
				bitOffset = 0;
				bytePosition = 0;

				paletteLoaded = false;
		
				component = new DctFrameWriter(current, header, getOutput, resetBlocks, passState);														
				try
				{				
					// Marks every pixel as received, so processBlocks(false) only advances rows,
					// runs the table and scan steps and sets scanDone.
					pixelIndex = bytesPerStream;
					scanDone = false;
					processBlocks(false);

					
			
					bitOffset = component.getFrame().getBlockColumns() * component.getStripLines() << 6;						

					passSupported = advancePass();
					if (passSupported && passState == 1)
						resetBlocks = component.collectBlocks();
				}					
				finally
				{
					// Each pass's writer is closed even if a step throws.
					component.close();
					component = null;						
				}
			}
			current.dispose();
		}
	}

	@Override
	public final void decodeRowExtended(IntRectangle rect, byte[] data, Point2 point1, Point2 point2, PaintAttributes attribs)
	{
		// This variant is not supported and always throws.
		throw new NotImplementedException();			
	}
}
