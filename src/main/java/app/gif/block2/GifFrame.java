/*
 * Encodes a GIF frame (image block) and keeps its descriptor fields: position, 16-bit size, a
 * packed flags byte for local palette, sort and interlace, and bits per pixel. The frame finds its
 * Graphic Control Extension by looking only at the block just before it in the owning GifImage,
 * and reads or creates the transparent index there. writeContent writes the image descriptor, then
 * the local palette if the frame has one, then writeFrame, which sends pixels through PixelWriter.
 * PixelWriter turns ARGB pixels into palette indices in a region-sized buffer and passes them to a
 * bit-packing or lossy LZ encoder.
 */
package app.gif.block2;

import app.errors.ResultError;
import imaging.internal.core.runtime.exceptions.OperationInterruptedException;
import app.codec.exception.ParseException2;
import app.render.api.GifImage;
import app.render.api.Painter;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.NotImplementedException;
import lib.media.imaging.core.impl.common.gif.GifFrameDecoder;
import lib.media.imaging.core.impl.common.gif.GifStreamUtils;
import app.core.internal.imaging.formats.common.bitwriter.BitPackingWriter;
import lib.common.internal.bitwriter.DefaultLzEncoder;
import app.arrays.dynamic.Maths;
import lib.common.internal.memory.AllocatorFactory;
import app.imaging.core.engine.internal.shared.palettes.BitDepthTable;
import app.buffer.view.CachedLookupView;
import app.buffer.view.ImageConsumer;
import app.buffer.view.InterlaceProcessor;
import app.buffer.view.InterlacedResampler;
import app.dex.util.access.TypeUtil;
import color.icc.io.IntWriter;
import app.io.streams.AsyncStream;
import app.io.streams.BaseHeader;
import lib.common.geometry.BaseImageAdjuster;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.Color2;
import lib.common.geometry.Disposable2;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.PixelSink;
import lib.common.geometry.ShapeMapper;
import lib.common.geometry.ShapePath;
import app.thread.ThreadFlag;

public final class GifFrame extends BaseImageAdjuster implements Painter
{
	private byte paletteFlags;
	private int top;
	private int left;
	private byte bitsPerPixel;
	private int width;
	private int height;




	public GifFrame(final int width, final int height) {
		this(0, 0, width, height);
	}

	private GifFrame(final int left, final int top, final int width, final int height)
	{
		this(null /*decoder*/, 0 /*left*/, 0 /*top*/, width, height, null,
			false, false, (byte)8);
	}

	public GifFrame(
		/* frame region on image canvas */
		int left,
		int top,
		int width,
		int height,

		ShapePath palette,
		boolean paletteSorted,
		boolean interlaced,
		byte bitsPerPixel)
	{
		// all arguments are passed on
		this(null /*decoder*/, left, top, width, height, palette,
			paletteSorted, interlaced, bitsPerPixel);
	}

	private GifFrame(
		final GifFrameDecoder decoder,
		/* frame region on image canvas */
		int left,
		int top,
		int width,
		int height,

		ShapePath palette,
		boolean paletteSorted,
		boolean interlaced,
		byte bitsPerPixel)
	{
		super(palette);

		// Only the low 16 bits are kept because the descriptor stores each size as a short; for
		// example 65537 becomes 1.
		this.height = height & 0xFFFF;
		this.width = width & 0xFFFF;

		// Checks the palette size, so a bad palette fails here, before any field below is set.
		this.paletteFlags = GifFrame.computePackedFlags(palette, paletteSorted, interlaced);
		this.left = left;
		this.top = top;

		// clamp to the range [2, 8]
		int bits = bitsPerPixel & 0xFF;
		// The byte is read as unsigned, so (byte)12 and (byte)-1 (255) both become 8, 0 and 1
		// become 2, and 5 stays 5.
		this.bitsPerPixel = bits > 8 ? (byte)8 : (bits < 2 ? (byte)2 : bitsPerPixel);

			// With a decoder, the frame binds to it as context and registers itself as its palette
			// handler.
			if (decoder != null)
			{
				this.setContextChecked(decoder);
				decoder.setPaletteHandler(this);
			}
	}

	public static GifFrame create(
		GifFrameDecoder decoder,
		/* frame region on image canvas */
		int left,
		int top,
		int width,
		int height,

		ShapePath palette,
		boolean paletteSorted,
		boolean interlaced,
		byte bitsPerPixel)
	{
		return new GifFrame(decoder, left, top, width, height, palette, paletteSorted,
			interlaced, bitsPerPixel);
	}


	private void setTransparentColor(int color, ShapePath palette)
	{
		GraphicControlExtension ext = this.getControlBlock();
		if (ext == null)
		{
			// A new control extension can only be created inside a GifImage, because it has to be
			// placed in that image's block list.
			if (!(getContainer() instanceof GifImage))
			{
				throw new ParseException2(
						"The block does not belong to any image and transparent color could not be set.");
			}

			Painter[] blocks = ((GifImage)getContainer()).toBlockArray();
			// The extension is inserted at the frame's own index; getControlBlock only looks at
			// the block directly before the frame. If the frame is not in the array, nothing is
			// inserted and the method returns quietly.
			for (int i = 0; i < blocks.length; i++)
			{
				if (blocks[i] == this)
				{
					GifImage container = (GifImage)getContainer();
					ext = new GraphicControlExtension();
					ext.setTransparentIndex((byte)palette.getPointCount(color));
					ext.setTransparent(true);

					container.insertBlock(i, ext);
					break;
				}
			}

			return;
		}

		// An existing extension is updated in place; the index is palette.getPointCount for the
		// colour, cut down to a byte.
		ext.setTransparentIndex((byte)palette.getPointCount(color));
		ext.setTransparent(true);
	}

	public static void writeImageDescriptor(
		OffsetStream output, IntRectangle region, byte packedFields)
	{
		// image separator
		output.writeByte((byte)44);
		IntWriter writer = new IntWriter(output);
		writer.writeShort(region.getX());
		writer.writeShort(region.getY());
		writer.writeShort(region.getWidth());
		writer.writeShort(region.getHeight());
		output.writeByte(packedFields);
	}

	public static byte computePackedFlags(ShapePath palette, boolean paletteSorted,
			boolean interlaced)
	{
		byte packedFields = 0;
		if (palette != null)
		{
			// A count of 1 is rejected here because the loop below would accept it without
			// running.
			if (palette.getTypeCount() == 1)
				throw new ArgumentOutOfRangeException("colorPalette", "The color palette must" +
					" contain entries count equal to the power of 2. Minimal entries count are 2" +
					" and maximal 256.");

			int temp = palette.getTypeCount();
			int paletteEntryCount = 0;
			// Halves the count until it reaches 2, rejecting any odd value above 2; 256 halves
			// seven times, so the field is 7, and 2^(7+1) gives the count back. For 6 the first
			// halving gives 3, which is odd, so it throws.
			while (temp > 2)
			{
				if ((temp & 1) == 1)
					throw new ArgumentOutOfRangeException("colorPalette", "The color palette must" +
						" contain entries count equal to the power of 2. Minimal entries count" +
						" are 2 and maximal 256.");

				temp >>= 1;
				paletteEntryCount++;
			}

			// (1 << 7)
			packedFields |= 0x80;
			// palette size field: log2(entries) - 1
			packedFields |= paletteEntryCount & 0xFF;
		}

		// GIF packed-field bits: 0x80 local colour table, 0x40 interlace, 0x20 sorted table.
		if (paletteSorted)
			packedFields |= 0x20;

		if (interlaced)
			packedFields |= 0x40;

		return packedFields;
	}

	public static void writeFrame(
			BaseRasterImage image,
			OffsetStream output,
			ShapePath palette, byte bitsPerPixel,
			boolean interlace,
			// rectangle to encode
			IntRectangle region,
			// the value from GifOptions or <c>0</c>
			int maxDiff)
	{
		if (palette == null)
			throw new ArgumentNullException("palette");
		if (maxDiff < 0 || maxDiff > 1000)
			throw new ArgumentRangeException("GifOptions.MaxDiff must be in range [0, 1000].");

		// In GIF data this byte is the LZW minimum code size, which must come before the encoded
		// sub-blocks.
		output.writeByte(bitsPerPixel);

		// local image consumers
		PixelWriter imageToStream = null;

		// local rectangles
		IntRectangle writeRect = region.copy();

		int colorTableSize = bitsPerPixel & 0xFF;

		// maxDiff above 0 makes PixelWriter use the lossy DefaultLzEncoder; 0 selects plain bit
		// packing.
		imageToStream = new PixelWriter(image, output, palette, colorTableSize, writeRect, maxDiff);

		try {

				// Only pixels inside both the canvas and the region are fed to the writer; if the
				// intersection is empty, only the final flush runs.
				IntRectangle clear = IntRectangle.intersection(image.getCanvas(), writeRect);
					if (clear.getWidth() > 0 && clear.getHeight() > 0)
						if (interlace)
							InterlaceProcessor.processInterlaced8(clear, image.getWidth(),
									image.getHeight(), imageToStream, image);
						else
							InterlaceProcessor.processDefault(clear, imageToStream, image);

			// flush remaining codes (if any) to the stream
			imageToStream.flushBuffer(true /*onClose*/);

		}
		finally
		{
				imageToStream.close();
		}

	}

	private ShapePath resolvePalette()
	{
		final ShapePath fromContainer = this.getContainer() != null
			? this.getContainer().getImageMode()
			: null;

		return selectPalette(this.getImageMode(), fromContainer);
	}

	/**
	 * The frame's own palette wins over the container's; with neither present this throws, so
	 * every caller that resolves a palette can fail when the frame is detached and has no palette.
	 */
	public static ShapePath selectPalette(
			final ShapePath ownPalette,
			final ShapePath containerPalette)
	{
		ShapePath colorPalette = ownPalette;

		if (colorPalette == null)
		{
			if (containerPalette != null)
				colorPalette = containerPalette;
			else
				colorPalette = null;
		}

		if (colorPalette == null)
			throw new ResultError("Cannot work with GIF frame pixels since palette is not present neither" +
				" in GIF image nor in GIF frame. Tip: setup color palette first.");

		return colorPalette;
	}

	@Override
	protected final void onImageModeChanging(
		final ShapePath oldMode,
		final ShapePath newMode)
	{
		// When transparency is on, the current transparent colour is mapped into newMode (or the
		// resolved palette when newMode is null) to get the new index, before the base class
		// handles the change.
		if (this.isContentReadOnly())
			this.setTransparentColor(this.getConfig().toArgb(), newMode != null
				? newMode
				: this.resolvePalette());

		super.onImageModeChanging(oldMode, newMode);
	}

	public final byte getBitsPerPixel()
	{
		ensureNotDisposed();
		return bitsPerPixel;
	}

	public final boolean isInterlaced()
	{
		this.ensureNotDisposed();
		return (this.paletteFlags & 0xFF & 0x40) != 0;
	}

	@Override
	protected final void applyRegion(final int width, final int height)
	{
		this.width = width;
		this.height = height;
	}

	public final int getTop()
	{
		this.ensureNotDisposed();
		return this.top;
	}

	@Override
	public final long getDataSize()
	{
		// A fixed size is reported, whatever the frame's dimensions.
		return 4L;
	}

	@Override
	public final int getFrameCount()
	{
		this.ensureNotDisposed();
		// Reports the unsigned bits-per-pixel value.
		return (this.bitsPerPixel & 0xFF);
	}

	@Override
	protected final void writeContent(AsyncStream output)
	{
		this.ensureNotDisposed();

		OffsetStream oms = new OffsetStream(output);
		try
		{
			// left and top are masked to 16 bits here, while width and height were already masked
			// by the constructor.
			GifFrame.writeImageDescriptor(oms, new IntRectangle(this.left & 0xFFFF, this.top & 0xFFFF,
				this.width, this.height), this.paletteFlags);

			// Only the frame's own palette is written as a local table; the data below may still
			// be encoded against the container's palette.
			ShapePath palette = this.getImageMode();
			if (palette != null)
				GifStreamUtils.writePalette(oms, palette);

			GifFrame.writeFrame(this, oms, this.resolvePalette(), this.bitsPerPixel, this.isInterlaced(),
				this.getCanvas(), 0);
		}
		finally
		{
			oms.close();
		}
	}

	public final int getLeft()
	{
		this.ensureNotDisposed();
		return this.left;
	}

	@Override
	public final int getHeight() {
		return this.height;
	}

	@Override
	public final int getWidth() {
		return this.width;
	}

	@Override
	public final ShapePath getPalette()
	{
		// The container's palette comes first here, the opposite order to selectPalette.
		return this.getContainer() != null
			? this.getContainer().getImageMode()
			: this.getImageMode();
	}

	public final GraphicControlExtension getControlBlock()
	{
		GraphicControlExtension ctrlExt = null;

		if (TypeUtil.isInstance(this.getContainer(), GifImage.class))
		{
			Painter[] blocks = TypeUtil.cast(this.getContainer(), GifImage.class)
				.toBlockArray();

			// Returns null when the container is not a GifImage, the frame is not in its blocks,
			// the frame is first, or the block before it is not a control extension.
			for (int i = 0; i < blocks.length; i++)
				if (blocks[i] == this)
				{
					if (i > 0)
					{
						Painter block = blocks[i - 1];
						if (TypeUtil.isInstance(block, GraphicControlExtension.class))
							return (GraphicControlExtension)block;
					}

					break;
				}
		}

		return ctrlExt;
	}

	@Override
	public final boolean assignPalette(ShapePath palette)
	{
		// Sets the container's palette, never the frame's own; a detached frame is left unchanged
		// and false is returned.
		boolean assigned = this.getContainer() != null;
		if (assigned)
			this.getContainer().setImageMode(palette);

		return assigned;
	}

	@Override
	protected final void onImageModeChanged(
		final ShapePath oldMode,
		final ShapePath newMode)
	{
		byte packedFlags = this.paletteFlags;
		// The palette bits are recomputed from the new palette, and the sorted and interlaced bits
		// are kept from the old byte.
		this.paletteFlags = GifFrame.computePackedFlags(newMode, (packedFlags &
			0x20) > 0, (packedFlags & 0x40) > 0);

		// Depth is derived from the palette only when attached; setBitsPerPixel throws if the
		// table yields a value outside [2, 8].
		if (this.isAttached())
			this.setBitsPerPixel((byte)BitDepthTable.toBitDepth(
				newMode != null ? newMode
					: this.resolvePalette()));

		super.onImageModeChanged(oldMode, newMode);
	}

	public final boolean isPaletteSorted()
	{
		this.ensureNotDisposed();
		return (this.paletteFlags & 0xFF & 0x20) != 0;
	}

	@Override public final void writeTo(AsyncStream output)
	{

	}

	/**
	 * Paints the frame as a GIF block: the image descriptor, the local colour table and the
	 * image data, as writeContent does.
	 */
	@Override
	public final void paint(BaseHeader stream)
	{
		if (stream == null) throw new ArgumentNullException("stream");

		// The cast throws ClassCastException when stream is not an AsyncStream.
		this.write((AsyncStream) stream);
	}

	@Override
	public final boolean isContentReadOnly() {
		 GraphicControlExtension ext = getControlBlock();
		 // Transparency is read from the preceding control extension, so a frame without one is
		 // never treated as transparent.
		 return ext == null ? false : ext.isTransparent();
	}

	@Override
	public final Color2 getConfig() {
		GraphicControlExtension ext = getControlBlock();
		if (ext == null)
			return Color2.newEmpty();

		ShapePath palette = this.resolvePalette();
		int transparentIndex = ext.getTransparentIndex() & 0xFF;

		// An index past the end of the palette gives an empty colour rather than an exception.
		return palette != null && transparentIndex < palette.getTypeCount()
			? Color2.fromArgb(palette.getTypeAt(transparentIndex))
			: Color2.newEmpty();
	}

	public final void setBitsPerPixel(byte value)
	{
		ensureNotDisposed();

		// Read as unsigned, so (byte)-8 is 248 and is rejected; the constructor clamps
		// out-of-range values but this setter throws.
		int c = value & 0xFF;
		if (c > 8)
			throw new ArgumentOutOfRangeException("value", "Too big bits per pixel. The" +
				" maximal allowed is 8 bits.");

		if (c < 2)
			throw new ArgumentOutOfRangeException("value", "Too small bits per pixel. The" +
				" minimal allowed is 2 bits.");

		this.bitsPerPixel = value;
	}







	/**
	 * Receives pixels for one region, either as ARGB (map) or as ready palette indices
	 * (decodeRow), and feeds indices to the encoder. The encoder calls write to send its packed
	 * bytes to byteOutput; remainingPixels counts down from width times height and, when it
	 * reaches zero, ends the stream.
	 */
	static final class PixelWriter extends Disposable2 implements
		ImageConsumer,
		PixelSink,
		ShapeMapper, PixelDecoder
	{
		private final IntRectangle bounds = new IntRectangle();
		private final byte[] pixelBuffer;
		private int bufferPos;
		private final BitPackingWriter encoder;
		private final CachedLookupView colorMapper;
		private InterlacedResampler colorWriter;
		private final OffsetStream byteOutput;
		private int remainingPixels;
		private final BaseRasterImage image;

		public PixelWriter(
			BaseRasterImage image,
			OffsetStream output,
			ShapePath palette,
			int colorDepth,
			IntRectangle region,
			int maxDiff)
		{
			this.image = image;
			this.colorMapper = new CachedLookupView(palette);
			// A separate OffsetStream on the same underlying stream, rewound before use, receives
			// the encoder's bytes.
			this.byteOutput = new OffsetStream(output.getStream());
			byteOutput.rewind();

			if (maxDiff > 0) {
				GifFrame gf = TypeUtil.cast(this.image, GifFrame.class);
				// The lossy encoder is given the transparent index (or -1), which it uses together
				// with maxDiff.
				int transparentCode = gf == null || gf.getControlBlock() == null ?
					-1 : (gf.getControlBlock().getTransparentIndex() & 0xFF);
				this.encoder = new DefaultLzEncoder(this, colorDepth, maxDiff, palette, transparentCode);
			} else {

				this.encoder = new BitPackingWriter(this, colorDepth);
			}

			this.encoder.startEncoding();
			region.copyTo(this.bounds);
			this.remainingPixels = region.getWidth() * region.getHeight();
			// The buffer holds a whole region of indices; for a 4x2 region it has 8 bytes.
			this.pixelBuffer = (byte[])AllocatorFactory.policyFor(0)
				.allocate(Byte.TYPE, region.getWidth() * region.getHeight());
			this.colorWriter = new InterlacedResampler(this.image, this.bounds, this,
					palette, true);
		}

		@Override protected final void onDispose()
		{
				this.colorWriter.dispose();
				this.byteOutput.dispose();
				super.onDispose();
		}


		@Override
		public final void decodeRow(IntRectangle area, byte[] codes, Point2 sourceAttributes,
				Point2 targetAttributes)
		{
			// Codes are passed on as they are, with no palette lookup or transparency mapping.
			this.encoder.encode(codes, codes.length);
			this.remainingPixels -= codes.length;
			if (this.remainingPixels == 0)
				this.encoder.emitNode(this.bounds.getHeight());
		}

		@Override
		public final void write(byte[] codes, int length)
		{
			this.byteOutput.write(codes, 0, length);
		}

		@Override
		public final void finish() {
		}



		@Override
		public final void writeRow(int row) {

		}

		public final void flushBuffer(boolean flush)
		{
			// Skipped when called with true after the count has reached zero, so the final call
			// from writeFrame does not encode the tail a second time.
			if (flush && this.remainingPixels <= 0)
				return;

			// apply color map
			this.colorWriter.flush();

			// Encodes only the first bufferPos bytes, which are the indices not yet handed to the
			// encoder.
			this.encoder.encode(this.pixelBuffer, this.bufferPos);
			this.encoder.emitNode(this.bounds.getHeight());
		}

		@Override
		public final void map(
			IntRectangle area,
			int[] buffer,
			Point2 sourceAttributes,
			Point2 targetAttributes)
		{
			final byte[] codes = this.pixelBuffer;
			int index = this.bufferPos;
			int length = Maths.minInt(codes.length - index, buffer.length);
			int p = 0;
			CachedLookupView colorMapper = this.colorMapper;

			// When no control extension exists, every pixel goes through the colour lookup;
			// otherwise an ARGB value of exactly 0 becomes the transparent index.
			int transparentCode = -1;

			GifFrame frame = TypeUtil.cast(this.image, GifFrame.class);
			if (frame != null && frame.getControlBlock() != null)
				transparentCode = frame.getControlBlock().getTransparentIndex() & 0xFF;

			ThreadFlag flag = ThreadFlag.current();
			int t;

			do
			{
				if (transparentCode == -1)
					for (t=0; t < length; )
					{
						// The thread's interruption flag is checked before each pixel, so a long
						// region can be stopped mid-row.
						if (flag != null && flag.isEnabled())
							throw new OperationInterruptedException("The operation has been interrupted.");

						codes[index++] = (byte)colorMapper.getPointCount(buffer[p++]);
						t++;
					}
				else
					for (t=0; t < length; )
					{
						if (flag != null && flag.isEnabled())
							throw new OperationInterruptedException("The operation has been interrupted.");

						int argb = buffer[p++];
						codes[index++] = argb == 0x00
							? (byte)transparentCode
							: (byte)colorMapper.getPointCount(argb);

						t++;
					}

				// A full buffer is encoded and writing restarts at 0; for a 4x2 region two rows of
				// 4 fill bytes 0-7, those 8 bytes are encoded, and index goes back to 0.
				if (codes.length - index == 0)
				{
					this.encoder.encode(codes, index);
					index = 0;
				}

				length = Maths.minInt(codes.length - index, buffer.length - p);
			}
			while (length > 0);

			this.bufferPos = index;
			// In that example the count drops from 8 to 4 and then to 0, and flushBuffer(false)
			// then encodes the remaining 0 bytes and ends the stream.
			this.remainingPixels -= buffer.length;
			if (this.remainingPixels == 0)
				this.flushBuffer(false);
		}

		@Override
		public final void decodeRowExtended(
				IntRectangle area,
				byte[] codes,
				Point2 sourceAttributes,
				Point2 targetAttributes,
				PaintAttributes offsetPainter
			)
		{
			throw new NotImplementedException();
		}

		@Override
		public final void accept(IntRectangle area) {
			// Draws the area into colorWriter, which was built with this writer as its target.
			image.drawShape(area, this.colorWriter);
		}

	}




}
