/*
 * Wraps one Bitmap2 as an image that can be built empty, from a texture-brush font description, or
 * from encoded bytes, then drawn, cropped, encoded or read back as raw pixel bytes. Every
 * constructor stores its bitmap through setPixels, which also records a container-format code in
 * colorSpace that matches the format codes save accepts. When the source resolution is flagged
 * unknown, the DPI getters report 96, and each writer first calls resampleIfNeeded to swap in a 96
 * dpi copy. After dispose or freeBuffer the bitmap field is null, so no pixel-reading method may
 * be called afterwards.
 */
package app.font.format;

import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.MemoryPointer;
import app.arrays.dynamic.NoOpSink;
import app.imaging.hatch.BitmapThresholder;
import app.imaging.hatch.CodecLookup;
import app.imaging.hatch.ArgumentNullException;
import util.array.ArrayUtils2;
import app.exceptions.ArgumentRangeException;
import app.exceptions.InvalidOperationException;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.Blending;
import app.graphics.geometry.IntRectangle;
import app.graphics.geometry.TextureBrush;
import app.graphics.text.DrawColor;
import app.graphics.text.EmbeddedFont;
import app.graphics.text.TextSegment;
import image.frame.FrameTypeId;
import image.frame.ImageFormat;
import image.frame.LockedRaster;
import image.frame.Tile;
import image.frame.TileSet;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import lib.common.internal.memoryutil.MemoryUtil;
import app.graphics.metrics.PageRasterizer;
import app.geometry.core.ByteUtils;

/**
 Raster image backed by a bitmap, with encoding and pixel extraction helpers
 */
public class RasterImage implements Disposable2 {

	/**
	 * disposed makes dispose run freeBuffer at most once; resolutionUnknown comes from the
	 * decoder's default-DPI check (or a TIFF check) and stays true until resampleIfNeeded clears
	 * it.
	 */
	private boolean disposed, resolutionUnknown;
	/**
	 * Container-format code from colorSpaceCode; only setPixels updates it, so the bitmap
	 * replacements in resampleIfNeeded and writeEncoded leave the earlier code in place.
	 */
	private int colorSpace;
	private Bitmap2 pixels;
	// scratch position in the pixel arrays while a bitmap is read out
	private int destinationIndex;

	/**
	 * Defaults to 96 by 96 dpi, and through the next constructor to pixel format 2498570.
	 */
	public RasterImage(final int width, final int height) {
		this(width, height, 96.0f, 96.0f);
	}

	public RasterImage(final int width, final int height, final float horizontalDpi, final float verticalDpi) {
		this(width, height, horizontalDpi, verticalDpi, 2498570);
	}

	/**
	 * A pixel format in kind 1 of pixelFormatKind (196865, 197634, 198659) is replaced by 2498570,
	 * while a format that pixelFormatKind does not list throws InvalidOperationException before
	 * any bitmap is allocated.
	 */
	public RasterImage(final int width, final int height, final float horizontalDpi, final float verticalDpi,
	                   final int pixelFormat) {
		this.disposed = false;
		final var colorSpace = pixelFormatKind(pixelFormat) == 1 ? 2498570 : pixelFormat;
		final var pixels = new Bitmap2(width, height, colorSpace);
		pixels.setResolution(horizontalDpi, verticalDpi);
		this.setPixels(pixels);
	}

	/**
	 * Only kind 2 descriptions are accepted; the brush's image becomes the pixels, and the brush
	 * itself is disposed in finally even if reading the bounds fails.
	 */
	public RasterImage(final EmbeddedFont description) {
		this.disposed = false;
		if (description.getKind() != 2) {
			throw new ArgumentRangeException("Texture brush is expected.");
		}
		final var brush = (TextureBrush) BrushConverter.convert(description);
		try {
			this.setPixels((Bitmap2) brush.getImage());
			final var loader = ArgumentNullException.readBounds(description.getData());
			this.resolutionUnknown = loader.isDefaultDpi() || ArgumentNullException.isTiff(description.getData());
		} finally {
			brush.dispose();
		}
	}

	/**
	 * Decodes the bytes; a bitmap in format 8207 is copied into a new Bitmap2 and the decoded one
	 * disposed. Any exception from decoding falls back to rendering the same stream through
	 * PageRasterizer.
	 */
	public RasterImage(final byte[] image) {
		this.disposed = false;
		final var stream = new ByteBuffer2(image);
		try {
			final var pixels = (Bitmap2) Blending.readImage(stream);
			if (pixels.getPixelFormat() == 8207) {
				this.setPixels(new Bitmap2(pixels));
				pixels.dispose();
			} else {
				this.setPixels(pixels);
			}
		} catch (final Exception ignored) {
			this.setPixels((Bitmap2) PageRasterizer.renderToBitmap(stream));
		} finally {
			stream.dispose();
		}
		final var loader2 = ArgumentNullException.readBounds(image);
		this.resolutionUnknown = loader2.isDefaultDpi();
	}

	/**
	 * Codes line up with save: a decoded JPEG gets 4, so save(stream, getColorSpace()) re-encodes
	 * it as JPEG, whereas PNG (1) and BMP (2) make save throw; unlisted formats give 0.
	 */
	private static int colorSpaceCode(final ImageFormat format) {
		if (format.equals(ImageFormat.jpeg())) {
			return 4;
		}
		if (format.equals(ImageFormat.tga())) {
			return 5;
		}
		if (format.equals(ImageFormat.png())) {
			return 1;
		}
		if (format.equals(ImageFormat.bmp())) {
			return 2;
		}
		if (format.equals(ImageFormat.dib())) {
			return 6;
		}
		if (format.equals(ImageFormat.tiff())) {
			return 7;
		}
		if (format.equals(ImageFormat.ico())) {
			return 8;
		}
		return 0;
	}

	/**
	 * Folds five formats into 137224, keeps six as they are and maps everything else to 2498570,
	 * so the result is always of kind 0 or 1 and never 1052676.
	 */
	private static int normalizePixelFormat(final int format) {
		switch (format) {
			case 135173:
			case 135174:
			case 1060876: {
				return 137224;
			}
			case 137224: {
				return 137224;
			}
			case 1052676: {
				return 137224;
			}
			case 2498570:
			case 925707:
			case 139273: {
				return format;
			}
			case 196865:
			case 197634:
			case 198659: {
				return format;
			}
			default: {
				return 2498570;
			}
		}
	}

	// Replaces a bitmap whose resolution is not trusted with a copy at 96 dpi.
	private void resampleIfNeeded() {
		// convertPixels makes a copy before the old bitmap is disposed; clearing the flag limits
		// this to one resample per image.
		if (this.resolutionUnknown) {
			final var bitmap = convertPixels(this.pixels);
			bitmap.setResolution(96.0f, 96.0f);
			this.pixels.dispose();
			this.pixels = bitmap;
			this.resolutionUnknown = false;
		}
	}

	/**
	 * Kind 1 formats are the ones extractPixels reads as packed palette indices; kind 0 formats
	 * are read as colour bytes. Any value not listed throws, including from the constructors and
	 * convertPixels.
	 */
	private static int pixelFormatKind(final int format) {
		switch (format) {
			case 397319:
			case 3424269:
			case 925707:
			case 139273:
			case 137224:
			case 1060876:
			case 135173:
			case 135174:
			case 2498570:
			case 1851406: {
				return 0;
			}
			case 196865:
			case 197634:
			case 198659: {
				return 1;
			}
			case 1052676: {
				return 2;
			}
			default: {
				throw new InvalidOperationException("Unknown pixel format.");
			}
		}
	}

	/**
	 * Returns the same array reference, with no copy.
	 */
	public static byte[] passThrough(final byte[] source) {
		return source;
	}

	/**
	 * Keeps colorSpace in step with the new bitmap's container format.
	 */
	private void setPixels(final Bitmap2 pixels) {
		this.pixels = pixels;
		this.colorSpace = colorSpaceCode(pixels.getFormat());
	}

	/**
	 * Kind 1 and 2 bitmaps go through the Bitmap2 copy constructor; kind 0 bitmaps are copied byte
	 * for byte into a fresh bitmap of the same size and format.
	 */
	private static Bitmap2 convertPixels(final Bitmap2 pixels) {
		if (pixelFormatKind(pixels.getPixelFormat()) != 0) {
			return new Bitmap2(pixels);
		}
		final var fix = new Bitmap2(pixels.getWidth(), pixels.getHeight(), pixels.getPixelFormat());
		// Both start null so finally unlocks only the regions actually locked if a lock throws.
		LockedRaster lockedRaster = null, lockedRectangle2 = null;
		try {
			lockedRaster = pixels.lockRegion(new IntRectangle(0, 0, pixels.getWidth(), pixels.getHeight()), 1,
					pixels.getPixelFormat());
			lockedRectangle2 = fix.lockRegion(new IntRectangle(0, 0, fix.getWidth(), fix.getHeight()), 2,
					fix.getPixelFormat());
			final byte[] buffer = new byte[lockedRaster.getStride()];
			long source = lockedRaster.getPixelData().getAddress(), target = lockedRectangle2.getPixelData().getAddress();
			// The source stride is used for both rasters, which share width, height and pixel
			// format.
			final int stride = lockedRaster.getStride();
			// Copy row by row through a managed buffer
			for (int rowCount = lockedRaster.getHeight(), i = 0; i < rowCount; ++i) {
				MemoryUtil.getBytes(new MemoryPointer(source), buffer, 0, stride);
				MemoryUtil.putBytes(buffer, 0, new MemoryPointer(target), stride);
				source += (long) stride;
				target += (long) stride;
			}
		} finally {
			if (lockedRaster != null) {
				pixels.unlockRegion(lockedRaster);
			}
			if (lockedRectangle2 != null) {
				fix.unlockRegion(lockedRectangle2);
			}
		}
		return fix;
	}

	/**
	 * Resamples first, then hands the bitmap and format code to a Compositor that is disposed even
	 * if rendering throws.
	 */
	public void writeTo(final AsyncStream stream, final int format) {
		this.resampleIfNeeded();
		final var dib = new Compositor();
		try {
			dib.render(this.pixels, stream, format, false);
		} finally {
			dib.dispose();
		}
	}

	/**
	 * Format 4 writes JPEG at quality 80, 5 TGA, 6 DIB, and 8 goes through writeTo with code 5;
	 * any other code throws.
	 */
	public void save(final AsyncStream stream, final int format) {
		switch (format) {
			case 4: {
				this.writeEncoded(stream, 80);
				break;
			}
			case 5: {
				this.writeTga(stream);
				break;
			}
			case 6: {
				this.writeDib(stream);
				break;
			}
			case 8: {
				this.writeTo(stream, 5);
				break;
			}
			default: {
				throw new InvalidOperationException("Cannot save in this image format.");
			}
		}
	}

	/**
	 * For a rectangle of width 30 and height 40 the result is 30 by 40 at this image's DPI, and
	 * the rectangle is drawn onto its full bounds.
	 */
	public RasterImage cropToRect(final IntRectangle initialClipRectangle) {
		final var fragment = new RasterImage(initialClipRectangle.getWidth(), initialClipRectangle.getHeight(),
				this.getHorizontalDpi(), this.getVerticalDpi(), this.pixels.getPixelFormat());
		this.drawOnto(initialClipRectangle, fragment, fragment.getBounds());
		return fragment;
	}

	/**
	 * With convert set, the bitmap is thresholded into bytes instead. Otherwise it is locked in
	 * the normalized format, and the rows are copied out as colour triples plus an optional alpha
	 * mask, or as packed palette indices.
	 */
	public TextSegment extractPixels(final boolean convert, final boolean invert) {
		if (convert) {
			final byte[] allocBitmap = new BitmapThresholder().convertToBytes(this.pixels);
			return new TextSegment(allocBitmap, null, false, 2, 1);
		}
		final int bitDepth = normalizePixelFormat(this.pixels.getPixelFormat());
		final LockedRaster bitmapData = this.pixels.lockRegion(new IntRectangle(0, 0, this.pixels.getWidth(), this.pixels.getHeight()),
				1, bitDepth);
		try {
			switch (pixelFormatKind(bitDepth)) {
				case 0: {
					final byte[] pixels;
					int destinationIndex = 0;
					switch (bitmapData.getBitDepth()) {
						case 137224:
						case 925707:
						case 139273:
						case 2498570: {
							if (bitmapData.getStride() >= 0) {
								// Three output bytes per pixel, so a 4 by 2 bitmap yields 24 bytes
								// whatever the source layout.
								pixels = new byte[bitmapData.getWidth() * bitmapData.getHeight() * 3];
								// Bit 0x40000 of the locked format decides whether a fourth byte
								// per pixel is read as alpha into a width*height opacity array.
								final boolean hasAlpha = (bitmapData.getBitDepth() & 0x40000) != 0;
								final byte[] opacity = new byte[hasAlpha ? (bitmapData.getWidth() * bitmapData.getHeight()) : 0];
								int opacityIndex = 0;
								final int stride = bitmapData.getStride();
								final byte[] buffer = new byte[stride];
								long address = bitmapData.getPixelData().getAddress();
								// 32 bpp without alpha carries one unused byte per pixel
								final boolean SkipEverySecondColor = bitmapData.getBitDepth() == 139273;
								boolean anyAlpha = false, anyColor = false;
								int sourceIndex;
								for (int i = 0; i < bitmapData.getHeight(); ++i) {
									MemoryUtil.getBytes(new MemoryPointer(address), buffer, 0, stride);
									sourceIndex = 0;
									for (int j = 0; j < bitmapData.getWidth(); ++j) {
										// Channel order is reversed: source bytes 10, 20, 30 are
										// stored as 30, 20, 10.
										final byte red = buffer[sourceIndex++], green = buffer[sourceIndex++], blue = buffer[sourceIndex++];
										pixels[destinationIndex + 2] = red;
										pixels[destinationIndex + 1] = green;
										pixels[destinationIndex] = blue;
										destinationIndex += 3;
										if (Byte.toUnsignedInt(red) > 0 || Byte.toUnsignedInt(green) > 0
												|| Byte.toUnsignedInt(blue) > 0) {
											anyColor = true;
										}
										if (hasAlpha) {
											final byte alpha = buffer[sourceIndex++];
											// One alpha below 255 anywhere marks the mask as
											// needed.
											if (Byte.toUnsignedInt(alpha) < 255) {
												anyAlpha = true;
											}
											opacity[opacityIndex++] = alpha;
										} else if (SkipEverySecondColor) {
											++sourceIndex;
										}
									}
									// Rows advance by stride, not by width times bytes per pixel,
									// so row padding is skipped.
									address += (long) bitmapData.getStride();
								}
								byte[] source = opacity;
								// An all-black image with transparency: store the inverted alpha as grey and drop the mask
								if (invert && anyAlpha && !anyColor) {
									for (int k = 0; k < opacity.length; ++k) {
										// XOR with 0xFF: alpha 255 becomes 0, alpha 0 becomes 255,
										// and alpha 64 becomes 191.
										final byte inverted = (byte) (Byte.toUnsignedInt(opacity[k]) ^ 0xFF);
										destinationIndex = k * 3;
										pixels[destinationIndex] = inverted;
										pixels[destinationIndex + 1] = inverted;
										pixels[destinationIndex + 2] = inverted;
									}
									// An empty mask plus anyAlpha false tells the segment that no
									// transparency remains.
									source = ArrayUtils2.EMPTY_BYTES;
									anyAlpha = false;
								}
								// The last two arguments are 0 and 8 here, against 1 and the index
								// bit size in the indexed path and 2 and 1 in the thresholded
								// path.
								return new TextSegment(pixels, source, anyAlpha, 0, 8);
							}
							throw new InvalidOperationException("A bitmap has a negative stride and this is not yet supported.");
						}
						default: {
							throw new InvalidOperationException("Cannot parse this pixel format.");
						}
					}
				}
				case 1: {
					// Bit 1 of the image-data flags only sizes the opacity array in this path.
					final boolean hasAlpha2 = (this.pixels.getImageData().getFlags() & 0x1) == 0x1;
					// The destinationIndex field holds the locked format here, then is reused as
					// the write offset.
					destinationIndex = bitmapData.getBitDepth();
					int size;
					switch (destinationIndex) {
						case 196865:
							size = 1;
							break;
						case 197634:
							size = 4;
							break;
						case 198659:
							size = 8;
							break;
						default:
							throw new InvalidOperationException("Cannot parse this pixel format.");
					}
					if (bitmapData.getStride() < 0) {
						throw new InvalidOperationException("A bitmap has a negative stride and this is not yet supported.");
					}
					// Row length in bytes is ceil(width*bits/8), for example width 10 at 4 bits
					// gives 5, before ByteUtils.alignUp adjusts it.
					final int scanlineWidth = ByteUtils.alignUp(Maths.ceiling((float) bitmapData.getWidth() * size / 8.0f), 14);
					final byte[] palettized = new byte[scanlineWidth * bitmapData.getHeight()];
					final byte[] opacity2 = new byte[hasAlpha2 ? (bitmapData.getWidth() * bitmapData.getHeight()) : 0];
					long address2 = bitmapData.getPixelData().getAddress();
					destinationIndex = 0;
					for (int i = 0; i < bitmapData.getHeight(); ++i) {
						// Rows are packed back to back in the output, while reading advances by
						// the bitmap stride.
						MemoryUtil.getBytes(new MemoryPointer(address2), palettized, destinationIndex, scanlineWidth);
						destinationIndex += scanlineWidth;
						address2 += (long) bitmapData.getStride();
					}
					return new TextSegment(palettized, opacity2, false, 1, size);
				}
				case 2: {
					throw new InvalidOperationException("Have not seen any gray scale images yet.");
				}
				default: {
					throw new InvalidOperationException("Unknown color space.");
				}
			}
		} finally {
			// The lock is released on every exit, including all the throwing branches.
			this.pixels.unlockRegion(bitmapData);
		}
	}

	/**
	 * Scales the source rectangle into the destination rectangle on the destination's bitmap; the
	 * context is disposed even if drawing fails.
	 */
	public void drawOnto(final IntRectangle sourceRectangle, final RasterImage destination,
	                     final IntRectangle destinationRectangle) {
		final var context = GraphicsContext.fromBitmap(destination.pixels);
		try {
			context.setInterpolation(7);
			context.drawBitmap(this.pixels, destinationRectangle, sourceRectangle, 2);
		} finally {
			context.dispose();
		}
	}

	public IntRectangle getBounds() {
		return new IntRectangle(0, 0, this.pixels.getWidth(), this.pixels.getHeight());
	}

	public int getWidth() {
		return this.pixels.getWidth();
	}

	/**
	 * Returns 0 or 1 only, since normalization never yields the kind 2 format.
	 */
	public int getPixelClass() {
		return pixelFormatKind(normalizePixelFormat(this.pixels.getPixelFormat()));
	}

	/**
	 * Repeated calls do nothing further, but NoOpSink.consume runs on every call.
	 */
	@Override
	public void dispose() {
		if (!this.disposed) {
			this.freeBuffer();
			this.disposed = true;
		}
		NoOpSink.consume(this);
	}

	/**
	 * A bitmap in format 8207 is first redrawn into a 137224 image whose bitmap this image takes
	 * over. Nulling converted.pixels leaves this image as the bitmap's only owner.
	 */
	public void writeEncoded(final AsyncStream stream, final int quality) {
		this.resampleIfNeeded();
		if (this.pixels.getPixelFormat() == 8207) {
			final var converted = new RasterImage(this.getWidth(), this.getHeight(), this.getHorizontalDpi(),
					this.getVerticalDpi(), 137224);
			this.drawOnto(this.getBounds(), converted, converted.getBounds());
			this.pixels.dispose();
			this.pixels = converted.pixels;
			converted.pixels = null;
		}
		final var pixels = this.pixels;
		final var codec = CodecLookup.findCodec(ImageFormat.jpeg());
		final var properties = new TileSet();
		properties.getTiles()[0] = new Tile(FrameTypeId.DEFAULT, quality);
		try {
			pixels.encode(stream, codec, properties);
		} catch (final RuntimeException unused) {
			// Rewinds to position 0 so the retry, which encodes a copy of the bitmap, overwrites
			// what the failed attempt wrote.
			stream.setPosition(0L);
			final var fallback = new Bitmap2(pixels);
			try {
				fallback.encode(stream, codec, properties);
			} finally {
				fallback.dispose();
			}
		}
	}

	public int getHeight() {
		return this.pixels.getHeight();
	}

	// Sets the colour channels of fully transparent pixels to the given colour.
	public void replaceTransparent(final DrawColor substitute) {
		// Returns without changes unless the format has the scanline flag and the extracted
		// segment reports isCompressed; that check reads the whole bitmap once.
		if (!Blending.hasScanlineFlag(this.pixels.getPixelFormat())
				|| !this.extractPixels(false, false).isCompressed()) {
			return;
		}
		final byte red = (byte) substitute.getRed();
		final byte green = (byte) substitute.getGreen();
		final byte blue = (byte) substitute.getBlue();
		LockedRaster bitmap = null;
		try {
			bitmap = this.pixels.lockRegion(new IntRectangle(0, 0, this.pixels.getWidth(), this.pixels.getHeight()),
					3, this.pixels.getPixelFormat());
			// Non-kind-0 formats return here; the finally block still unlocks.
			if (pixelFormatKind(this.pixels.getPixelFormat()) != 0) {
				return;
			}
			final int stride = bitmap.getStride();
			final byte[] already = new byte[stride];
			long source = bitmap.getPixelData().getAddress();
			for (int rowCount = bitmap.getHeight(), y = 0; y < rowCount; ++y) {
				MemoryUtil.getBytes(new MemoryPointer(source), already, 0, stride);
				// Each pixel is taken as four bytes, with the fourth being alpha.
				for (int bytePosition = 0, i = 0; i < bitmap.getWidth(); ++i) {
					final byte pixelR = already[bytePosition++], pixelG = already[bytePosition++], pixelB = already[bytePosition++];
					final int pixelA = Byte.toUnsignedInt(already[bytePosition++]);
					if (pixelA == 0) {
						// The substitute's blue goes to the first byte, green to the second and
						// red to the third, so red 255, green 0, blue 0 gives bytes 0, 0, 255;
						// only pixels with alpha exactly 0 change.
						if (Byte.toUnsignedInt(pixelB) != Byte.toUnsignedInt(red)) {
							already[bytePosition - 2] = red;
						}
						if (Byte.toUnsignedInt(pixelG) != Byte.toUnsignedInt(green)) {
							already[bytePosition - 3] = green;
						}
						if (Byte.toUnsignedInt(pixelR) != Byte.toUnsignedInt(blue)) {
							already[bytePosition - 4] = blue;
						}
					}
				}
				// The edited row is written back before moving to the next one.
				MemoryUtil.putBytes(already, 0, new MemoryPointer(source), stride);
				source += (long) bitmap.getStride();
			}
		} finally {
			if (bitmap != null) {
				this.pixels.unlockRegion(bitmap);
			}
		}
	}

	/**
	 * Converts each palette entry in order; the result has the palette's length.
	 */
	public DrawColor[] getPalette() {
		final var palette = this.pixels.getImageData().getColors();
		final var result = new DrawColor[palette.length];
		for (int i = 0; i < palette.length; ++i) {
			result[i] = DrawColor.fromTransform(palette[i]);
		}
		return result;
	}

	/**
	 * Returns the live bitmap, so disposing or changing it affects this image.
	 */
	public Bitmap2 getPixels() {
		return this.pixels;
	}

	/**
	 * Encodes with the DIB codec and no encoder parameters, after any resample.
	 */
	public void writeDib(final AsyncStream stream) {
		this.resampleIfNeeded();
		this.pixels.encode(stream, CodecLookup.findCodec(ImageFormat.dib()), null);
	}

	public void setPixel(final int x, final int y, final DrawColor color) {
		this.pixels.setPixel(x, y, color.toArgbColor());
	}

	/**
	 * Nulling the field makes a second call a no-op; it does not set disposed.
	 */
	public void freeBuffer() {
		if (this.pixels != null) {
			this.pixels.dispose();
			this.pixels = null;
		}
	}

	/**
	 * Encodes with the TGA codec and no encoder parameters, after any resample.
	 */
	public void writeTga(final AsyncStream stream) {
		this.resampleIfNeeded();
		this.pixels.encode(stream, CodecLookup.findCodec(ImageFormat.tga()), null);
	}

	/**
	 * Reports 96 while resolutionUnknown is set, whatever the bitmap stores.
	 */
	public float getHorizontalDpi() {
		if (this.resolutionUnknown) {
			return 96.0f;
		}
		return this.pixels.getHorizontalResolution();
	}

	public float getVerticalDpi() {
		if (this.resolutionUnknown) {
			return 96.0f;
		}
		return this.pixels.getVerticalResolution();
	}

	/**
	 * The code last recorded by setPixels, for use as the format argument of save.
	 */
	public int getColorSpace() {
		return this.colorSpace;
	}
}
