/*
 * Writes a bitmap from a header object that the constructors fill in. writeContent first adjusts
 * the header's palette-entry count and data offset, then wraps the output in an OffsetStream and
 * calls writeImage. writeImage writes the header, then the palette as 4-byte entries, then hands a
 * Renderer to InterlaceProcessor to produce the pixel bytes. Renderer clips each requested region
 * to its stored bounds and sends it either through a row processor or a resampler. PixelRowSource
 * serves both paths by forwarding decode calls to the shared BaseLayer.
 */
package lib.imaging.engine.core.bmp;

import lib.common.bmp.ObjectHeader;
import app.arrays.dynamic.Maths;
import app.bitstream2.ImageCodec;
import app.bitstream2.BaseLayer;
import app.bitstream2.PaletteDecoderFactory;
import app.buffer.view.InterlaceProcessor;
import app.buffer.view.InterlacedResampler;
import app.buffer.view.InterlacedRowProcessor;
import app.buffer.view.MemoryEstimator;
import app.buffer.view.ShiftingTransform;
import app.buffer.view.UnitConverter;
import app.dex.util.access.TypeUtil;
import app.errors.IndexError;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import lib.imaging.engine.core.internal.common.exceptions.FontSource;
import app.exceptions.NotImplementedException;
import app.io.streams.AsyncStream;
import lib.common.internal.memoryutil.MemoryUtil;
import app.numeric.ByteScale;
import lib.common.internal.memory.MemoryScope;
import lib.common.geometry.BaseImageAdjuster;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.ColorModel2;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Point2;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.ShapeMapper;
import lib.common.geometry.ShapePath;

/**
	 Provides a wrapper for reading, writing and saving bitmaps.
 */
final public class BmpImage extends BaseImageAdjuster {
	/**
		Initializes a new instance of the {@link BmpImage}
		class with the specified width, height, number of bits per pixel, palette,
		image size and resolution.
		
		@param width
		The width, in pixels, of the bitmap to create.
		@param height
		The height, in pixels, of the bitmap to create.
		@param pixelFormat
		The number of bits per pixel.
		@param palette
		The palette; required for 8 bits per pixel or less.
		@param pixelData
		The image size stored in the header.
		@param dpiX
		The horizontal resolution.
		@param dpiY
		The vertical resolution.
		
		@exception IndexError
		The {@code height} parameter
		is less than 0.
		@exception ArgumentRangeException
		The {@code palette} parameter is null
		for 8 bits per pixel or less.
	 */
	public BmpImage(int width, int height, int pixelFormat, ShapePath palette, long pixelData, double dpiX, double dpiY) {
		if (height < 0) {
			throw new IndexError("The height should be positive.");
		} else if (TypeUtil.convert(pixelFormat, 8) <= 8 && palette == null) {
			throw new ArgumentRangeException("Palette should be specified for images with 8 bits per pixel or less.", "palette");
		}
		// The header starts from a null ObjectHeader and is reset before any field is set, so
		// fields not set below keep their reset values.
		app.bitstream2.BmpImage bmpHeader = new app.bitstream2.BmpImage((ObjectHeader) null);
		bmpHeader.reset();
		bmpHeader.setHeight(height);
		bmpHeader.setWidth(width);
		bmpHeader.setBitCount(pixelFormat);
		bmpHeader.setImageSize(pixelData);
		bmpHeader.setPlanes(ByteScale.scale(UnitConverter.metersToInches(dpiX)));
		bmpHeader.setYPixelsPerMeter(ByteScale.scale(UnitConverter.metersToInches(dpiY)));
		this.header = bmpHeader;
		this.setImageMode(palette);
	}

	/**
		Initializes a new instance of the {@link BmpImage}
		class with the specified header, palette and decoder.
	 */
	private BmpImage(app.bitstream2.BmpImage header, ShapePath palette, ImageCodec decoder) {
		super(palette);
		this.header = header;
		// A null decoder is allowed; then no provided source is set.
		if (decoder != null) 
			this.setProvidedSource(decoder);
	}

	public static void writeImage(BaseRasterImage r, OffsetStream stream, app.bitstream2.BmpImage header, ShapePath palette, IntRectangle bounds) {
		header.write(stream);
		// Only bit counts 1, 4 and 8 require a palette; other depths may still pass one, and it is
		// then written too.
		if (((TypeUtil.convert(Integer.valueOf(header.getBitCount()), 8) == 1) || (TypeUtil.convert(Integer.valueOf(header.getBitCount()), 8) == 4)) || (TypeUtil.convert(Integer.valueOf(header.getBitCount()), 8) == 8)) {
			if (palette == null) throw new ArgumentNullException("palette", "The palette must present for 1,4 and 8 bits per pixel.");
		}
		if (palette != null) {
			// Each palette entry is written as blue, green, red, 0xFF.
			byte[] entry = new byte[4];
			int count = palette.size();
			for (int index = 0 ; index < count ; index ++) {
				entry[3] = (byte)255;
				int color = palette.getTypeAt(index);
				// The top byte of the color is dropped, e.g. 0x112233 is written as 0x33, 0x22,
				// 0x11, 0xFF.
				entry[2] = (byte)(color >> 16);
				entry[1] = (byte)(color >> 8);
				entry[0] = (byte)(color);
				stream.write(entry);
			}
		}
		// The header and palette are written before the decoder and renderer run, so they come
		// first in the stream, ahead of the pixel bytes.
		BaseLayer decoder = PaletteDecoderFactory.create(stream, header, palette);
		ImageSettings settings = new ImageSettings();
		settings.setShader(header.getPixelFormat());
		settings.setTransform(palette);
		settings.setStrokePaint(r.getSecondaryBuffer());
		settings.setMiterLimit(r.getMiterLimit());
		settings.setFillPaint(r.getFillPaint());
		settings.setBlendMode(header.getRowSize());
		Renderer imageBytesRenderer = new Renderer(r, decoder, settings, bounds);
		InterlaceProcessor.processDefault(r.getCanvas(), imageBytesRenderer, r);
		// Only uncompressed output has its length forced. The mask reads the file size as an
		// unsigned 32-bit value, so a size stored as -1 becomes 4294967295.
		if (!header.isRle()) stream.setLength(header.getFileSize() & 4294967295L);
	}

	public static BmpImage create(app.bitstream2.BmpImage header, ShapePath palette, ImageCodec decoder) {
		return new BmpImage(header, palette, decoder);
	}

	@Override
	final protected void onImageModeChanging(ShapePath oldPalette, ShapePath newPalette) {
		// The check uses the current color depth from the header, not anything in the new palette.
		if (this.getColorDepth() == 1 || this.getColorDepth() == 4 || this.getColorDepth() == 8) {
			if (newPalette == null) throw new ArgumentNullException("newPalette", "The palette must present for 1,4 and 8 bits per pixel.");
			// A non-null but empty palette is rejected as well, and the base class is only
			// notified once both checks pass.
			if (newPalette.size() == 0) throw new ArgumentOutOfRangeException("newPalette", "The palette entries count should be more than 0 for 1,4 and 8 bits per pixel.");
		}
		super.onImageModeChanging(oldPalette, newPalette);
	}

	@Override
	final protected void applyRegion(int w, int h) {
		// Only the header's dimensions change here; pixel data is not touched.
		header.setWidth(w);
		header.setHeight(h);
	}

	/**
		Gets a value that specifies a compression type used in the bitmap.
	 */
	public final long getCompression() {
		return this.header.getCompression();
	}

	@Override
	final public long getDataSize() {
		return 2L;
	}

	@Override
	final public int getColorDepth() {
		// The mask reads the bit count as an unsigned 16-bit value.
		return this.header.getBitCount() & 65535;
	}

	/**
	 * The bits per pixel, the bit count of the header.
	 */
	@Override
	final public int getFrameCount() {
		return this.getColorDepth();
	}

	private app.bitstream2.BmpImage header;
	@Override
	final protected void writeContent(AsyncStream stream) {
		if (this.getPalette() != null) {
			if (this.getPalette().isClosed()) {
				// A closed palette contributes its own size; otherwise the count is 1 << color
				// depth, e.g. 256 for 8 bits per pixel.
				this.header.setXPixelsPerMeter(TypeUtil.truncate(this.getPalette().size(), 9));
			} else {
				this.header.setXPixelsPerMeter(TypeUtil.truncate(1 << this.getColorDepth(), 9));
			}
			// The data offset grows by four bytes per palette entry.
			this.header.setDataOffset(TypeUtil.truncate(TypeUtil.truncate(this.header.getDataOffset(), 10) + (TypeUtil.truncate(TypeUtil.truncate(this.header.getColorsUsed(), 10) << 2, 10)), 10));
		}
		OffsetStream offsetStream = new OffsetStream(stream);
		// The OffsetStream is disposed even when writeImage throws.
		try {
			writeImage(this, offsetStream, this.header, this.getPalette(), this.getCanvas());
		} finally {
			offsetStream.dispose();
		}
	}

	@Override
	final public int getHeight() {
		// A negative header height, which BMP uses for top-down row order, still gives a positive
		// height, e.g. -100 gives 100.
		return Maths.absInt(this.header.getHeight());
	}

	@Override
	final public int getWidth() {
		return this.header.getWidth();
	}

	final public ObjectHeader getInfoHeader() {
		return this.header.getInfoHeader();
	}

	@Override
	final public ColorModel2 getRasterFactory() {
		return this.header.getPixelFormat();
	}

	/**
	 * Renderer adapts the layer's decoding to the MemoryEstimator callbacks that
	 * InterlaceProcessor drives.
	 */
	static final class Renderer implements MemoryEstimator {
		private final BaseRasterImage r;
		private final BaseLayer col;
		private final ImageSettings settings;
		private final IntRectangle bounds;

		public Renderer(BaseRasterImage r, BaseLayer col, ImageSettings i, IntRectangle cli) {
			this.r = r;
			this.col = col;
			this.settings = i;
			// The bounds are copied into a fresh rectangle, so later changes to the caller's
			// rectangle do not affect clipping here.
			cli.copyTo(this.bounds = new IntRectangle());
		}

		@Override
		public void setAllocator(MemoryScope scope) {
			// The allocator cannot be replaced; getAllocator always returns the raster's own
			// scope.
			throw new FontSource();
		}

		@Override
		public long estimateSize(IntRectangle bounds) {
			// This returns one layout's span bytes without multiplying by height, unlike
			// estimateCost.
			return col.computeLayout(bounds).spanBytes;
		}

		@Override
		public MemoryScope getAllocator() {
			return r.getScope();
		}

		@Override
		public long getCapacity() {
			// This is a fixed size: with 4-byte ints and 8-byte longs it comes to 16 + 8 + 32 =
			// 56.
			return MemoryUtil.sizeOf(int.class) * 4 + MemoryUtil.sizeOf(long.class) + 32;
		}

		@Override
		public long estimateCost(IntRectangle area) {
			// The cost is the per-row span times the row count, e.g. 300 bytes over 10 rows is
			// 3000.
			return col.computeLayout(area).spanBytes * area.getHeight();
		}

		@Override
		public void accept(IntRectangle region) {
			IntRectangle clipped = IntRectangle.intersection(region, this.bounds);
			// A region that does not overlap the bounds produces no output.
			if (clipped.getWidth() <= 0 || clipped.getHeight() <= 0) {
				return;
			}
			PixelRowSource source = new PixelRowSource(col);
			// A raster that is both dirty and visible goes through the row processor; in any other
			// case the resampler is used.
			if (r.isDirty() && r.isVisible()) {
				InterlacedRowProcessor processor = new InterlacedRowProcessor(this.r, this.settings, this.bounds, source);
				try {
					r.processArea(clipped, this.bounds, this.settings, processor);
				} finally {
					processor.close();
				}
				return;
			} else {
				InterlacedResampler resampler = new InterlacedResampler(r, this.bounds, source, r.getPalette());
				try {
					if (r.isShifted()) {
						// When the raster is shifted, the resampler is wrapped to convert from the
						// current configuration to the target one.
						ShiftingTransform shifting = new ShiftingTransform(r.getConfig().getValue(), r.getTargetConfig().getValue(), resampler);
						r.drawShape(clipped, shifting);
					} else {
						r.drawShape(clipped, resampler);
					}
				} finally {
					resampler.close();
				}
			}
		}

		static final class PixelRowSource implements ShapeMapper, PixelDecoder {
			private final BaseLayer col;

			public PixelRowSource(BaseLayer col) {
				this.col = col;
			}

			@Override
			public void decodeRow(IntRectangle rect, byte[] pixels, Point2 r, Point2 y) {
				// A copy of the rectangle is passed, so the decoder cannot alter the caller's
				// rectangle.
				this.col.decodePartialRegion(rect.copy(), pixels, 0);
			}

			@Override
			public void map(IntRectangle rect, int[] pixels, Point2 r, Point2 y) {
				this.col.decodeRegion(rect.copy(), pixels);
			}

			@Override
			public void decodeRowExtended(IntRectangle rect, byte[] pixels, Point2 r, Point2 y, PaintAttributes ext) {
				// The extended decode path is not supported and always throws.
				throw new NotImplementedException();
			}
		}
	}
}
