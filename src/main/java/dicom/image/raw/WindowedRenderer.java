package dicom.image.raw;

import lib.common.geometry.ColorModel2;
import lib.common.geometry.Disposable2;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import app.buffer.view.ImageConsumer;
import app.buffer.view.InstanceCounter;
import app.buffer.view.InterlaceProcessor;
import app.buffer.view.PaintChainLink;
import app.buffer.view.PixelSink;
import app.buffer.view.RawDataLoader;
import app.buffer.view.RenderHelper;
import app.arrays.dynamic.ByteConverter;
import app.arrays.dynamic.Converter;
import app.arrays.dynamic.Maths;
import app.image.codec.frame.PageDecoder;
import app.exceptions.ArgumentOutOfRangeException;
import app.imaging.sdk.core.image.formats.exceptions.FontFile;
import app.exceptions.NotImplementedException;
import app.dex.util.access.TypeUtil;
import app.imaging.core.lib.dicom.BitPackingWriter;
import dicom.reader.EmfImage;
import app.io.streams.AsyncStream;

/**
 * Renders one frame of 16-bit, single-sample data as opaque grayscale ARGB. It maps rescaled
 * samples through a window lookup table and crops the result to the requested region.
 */
public class WindowedRenderer extends PixelRegionDecoder {

	/**
	 * Initializes a new instance of the processor for DICOM images.
	 *
	 * @param stream The input stream providing image data.
	 * @param reader The image metadata descriptor.
	 */
	public WindowedRenderer(AsyncStream stream, BitPackingWriter reader) {
		super(stream, reader);
	}

	/*
 * Maximum sample value found while storing the converted samples.
 */
	private int maxRaw;
	/*
 * Minimum sample value found while storing the converted samples.
 */
	private int minRaw;
	/*
 * Maximum pixel value found during data conversion.
 */
	private int maxValue;
	/*
 * Minimum pixel value found during data conversion.
 */
	private int minValue;

	/**
	 * Converts 16-bit DICOM sample data to 32-bit ARGB using the configured window parameters,
	 * deriving the window center and width from the sample range where they are unusable.
	 *
	 * @param width      The width of the image in pixels.
	 * @param height     The height of the image in pixels.
	 * @param imageData  Source pixel buffer containing the DICOM image data.
	 * @return An array of integers representing the image in ARGB format.
	 */
	private int[] windowToArgb(int width, int height, byte[] imageData) {

		int i, j;
		int x, length;

		int arraySize = width * height;

		byte[] rgba = new byte[arraySize << 2];

		BitPackingWriter fmi = getReader();

		// This shifts the center by 32768 so it lines up with the offset stored samples. For
		// example, a center of -1000 becomes 31768. The shift is applied to a local copy, so the
		// reader keeps its original center.
		double windowCenter = fmi.getWindowCenter();
		double windowWidth = fmi.getWindowWidth();
		if (fmi.isSigned()) {
			windowCenter = windowCenter - Short.MIN_VALUE;
		}

		// A width within 0.001 of zero is replaced by the stored sample range. This relies on
		// storeSample having already set minRaw and maxRaw.
		if (Maths.absDouble(windowWidth) < 0.001) {
			windowWidth = (maxRaw - minRaw);
		}

		// A zero center, or one outside the stored range, becomes the range midpoint. For example,
		// minRaw 1000 and maxRaw 3000 give a center of 2000.
		if (windowCenter == 0 || minRaw > windowCenter || maxRaw < windowCenter) {
			windowCenter = (maxRaw + minRaw) / 2F;
		}

		// For center 2000 and width 1000, maximumWindow is 2500 and minimumWindow is 1500.
		int maximumWindow = Converter.toInt32FromDouble(windowCenter + (windowWidth * 0.5));
		int minimumWindow = maximumWindow - Converter.toInt32FromDouble(windowWidth);
		int rangeWindow = maximumWindow - minimumWindow;
		// A zero or negative width would divide by zero or reverse the ramp, so the range is
		// clamped to 1.
		if (rangeWindow <= 0) {
			rangeWindow = 1;
		}
		double coeficient = 255.0 / (double) rangeWindow;
		byte value;
		// The table has one entry for every unsigned 16-bit sample. Entries at or below the
		// minimum are 0 and entries at or above the maximum are 255. Between them the value rises
		// linearly: with range 1000, sample 2000 maps near 127.
		byte[] lut = new byte[65536];
		for (x = 0; x < 65536; x++) {
			if (x <= minimumWindow) {
				value = 0;
			} else if (x >= maximumWindow) {
				value = (byte) 255;
			} else {
				value = TypeUtil.toByte((x - minimumWindow) * coeficient);
			}
			lut[x] = value;
		}

		byte valueColor;
		length = arraySize;
		for (i = 0, j = 0; i < length; i++, j += 4) {
			// This is the byte offset of sample i, which equals 2 * i. Samples are read low byte
			// first.
			x = (j / 4) << 1;
			valueColor = lut[(((imageData[x + 1] & 255) << 8) + (imageData[x] & 255))];
			rgba[j] = valueColor;
			rgba[j + 1] = valueColor;
			rgba[j + 2] = valueColor;
			rgba[j + 3] = valueColor;
		}
		int[] argb = new int[arraySize];

		// Only bytes 1 to 3 of each group become RGB, and alpha is always 255.
		for (i = 0, j = 0; i < length; i++, j += 4) {
			argb[i] = (255 << 24) |
					((0xff & rgba[j + 1]) << 16)
					| ((0xff & rgba[j + 2]) << 8)
					| (0xff & rgba[j + 3]);
		}
		return argb;
	}

	/**
	 * Decodes the specified rectangular region from the given page of the
	 * DICOM image and reports the decoded color matrix to the callback.
	 *
	 * @param emfImage The EMF raw container.
	 * @param region   The rectangle to be loaded.
	 * @param page     The page number to load (0-based).
	 * @param callback The object that receives the decoded colors.
	 */
	@Override
	protected final void decodeRegion(EmfImage emfImage, IntRectangle region, int page, ShapeMapper callback) {
		checkRectangle(region.copy());
		BitPackingWriter fmi;
		int imgWidth, imgHeight;
		int length;
		byte[] imageData = null;
		byte[] tmpBytes = null;
		// The first pass only scans the samples to find minValue and maxValue and to set the
		// negative flag. Photometric type 0 is inverted as 65535 minus the value.
		switch (getPhotometricIndex()) {
			case 0:
			case 1:
			case 2:
				fmi = getReader();
				// multiplyExact throws ArithmeticException on overflow instead of wrapping to a
				// small size.
				length = Math.multiplyExact(fmi.getWidth(), fmi.getHeight());

				imageData = new byte[Math.multiplyExact(length, 2)];

				tmpBytes = new byte[2];
				getStream().setPosition(fmi.getPixelDataStart() + (page * length));
				getStream().read(imageData, 0, imageData.length);
				int newValue;
				int index;
				for (index = 0; index < length; index++) {
					int ind = index << 1;
					if (fmi.getPixelRepresentation() == 0) {
						newValue =
								(int) ((((imageData[ind + 1] & 255) << 8) + (imageData[ind] & 255)) * fmi.getRescaleSlope() + fmi.getRescaleIntercept());
						if (getPhotometricIndex() == 0) {
							newValue = 65535 - newValue;
						}
					} else {
						tmpBytes[0] = imageData[ind];
						tmpBytes[1] = imageData[ind + 1];
						newValue = (int) (ByteConverter.readInt(tmpBytes, 0) * fmi.getRescaleSlope() + fmi.getRescaleIntercept());
						if (getPhotometricIndex() == 0) {
							newValue = 65535 - newValue;
						}
					}
					// The first sample sets minValue and falls through to set maxValue. Later
					// samples skip the max update unless they are larger.
					if (index == 0) {
						minValue = newValue;
					} else {
						if (minValue > newValue) {
							minValue = newValue;
						}
						if (maxValue >= newValue) {
							continue;
						}
					}
					maxValue = newValue;
				}
				fmi.setNegative(false);
				if (minValue < 0) {
					fmi.setNegative(true);
				}
				break;
			case 3:
				throw new NotImplementedException(
						"Variant for SamplesPerPixel equal 1 and BitsAllocatedequal 16 and when PhotometricInterpretation equals RGB not implemented.");
			default:
				break;
		}
		// The second pass starts again at the beginning of the pixel data.
		getStream().setPosition(getReader().getPixelDataStart());
		switch (getPhotometricIndex()) {
			case 0:
			case 1:
			case 2:
				// The whole frame (rectSrc) is decoded, and areaRawData is cropped out afterwards.
				IntRectangle areaRawData = region.copy();

				fmi = getReader();

				IntRectangle rectSrc = new IntRectangle(0, 0, fmi.getWidth(), fmi.getHeight());

				PageDecoder pageDecoder = fmi.getDecoder();

				// decode the page into 16-bit samples
				if (pageDecoder.isRawData()) {
					ImageSettings imgSettings = new ImageSettings();

					// This value is the row length in bytes, rounded up. For example, 16 bits by
					// 513 pixels gives 1026.
					imgSettings.setBlendMode(((fmi.getBitsAllocated() * fmi.getWidth()) + 7) / Byte.SIZE);
					imgSettings.setShader(ColorModel2.rgb16_555());

					RawDataLoader rawFormater = new RawDataLoader(rectSrc, imgSettings);

					InterlaceProcessor.processDefault(rectSrc, new TileForwarder(fmi.getDecoder(), page, rawFormater), emfImage);
					imageData = rawFormater.getData();
				} else {

					PixelSink ipc = new PixelSink(rectSrc);

					pageDecoder.loadPage(rectSrc, page, ipc, null);

					int[] dstPixels = ipc.getPixels();

					int mult = getReader().getBitsAllocated() / Byte.SIZE;
					imageData = new byte[dstPixels.length * mult];

					for (int i = 0, csz = 0; i < dstPixels.length; i++, csz += mult) {
						imageData[csz] = (byte) (dstPixels[i] >> 16);
						if (mult > 1) {
							imageData[csz + mult - 2] = (byte) (dstPixels[i] >> 8);

							if (mult > 2) {
								imageData[csz + mult - 1] = (byte) dstPixels[i];
							}
						}
					}
				}

				// apply rescale slope and intercept, then store the samples
				length = Math.multiplyExact(rectSrc.getWidth(), rectSrc.getHeight());
				// The result is unused. The call fails only if four bytes per pixel would overflow
				// an int.
				Math.multiplyExact(length, 4);
				int[] data = new int[length];
				fmi = getReader();
				double rslope = fmi.getRescaleSlope();
				double rintercept = fmi.getRescaleIntercept();
				// Each sample becomes raw * slope + intercept, truncated by the int cast. For
				// example, 1024 with slope 1 and intercept -1024 gives 0.
				for (int idx = 0, h = 0; idx < length; idx++, h++) {
					int ind = idx << 1;
					int gray = (int) ((((imageData[ind + 1] & 255) << 8) + (imageData[ind] & 255)) * rslope + rintercept);
					if (getPhotometricIndex() == 0) {
						gray = 65535 - gray;
					}
					// The first sample resets both bounds, so values from the first pass do not
					// carry over.
					if (h == 0) {
						minValue = gray;
						maxValue = gray;
					} else {
						if (minValue > gray) {
							minValue = gray;
						}
						if (maxValue < gray) {
							maxValue = gray;
						}
					}
					data[h] = gray;
				}

				// Each sample takes two bytes in the rebuilt buffer.
				length <<= 1;
				imageData = new byte[length];
				int j = 0;
				// Signed results are raised by 32767 into the unsigned range. For example, -1000
				// becomes 31767.
				if (fmi.isSigned()) {
					for (int i = 0; i < length >> 1; i++, j += 2) {
						tmpBytes = ByteConverter.intToBytes(data[i] + Short.MAX_VALUE);
						storeSample(j, tmpBytes, imageData);
					}
				} else {
					for (int i = 0; i < length >> 1; i++, j += 2) {
						tmpBytes = ByteConverter.intToBytes(data[i]);
						storeSample(j, tmpBytes, imageData);
					}
				}

				imgWidth = rectSrc.getWidth();
				imgHeight = rectSrc.getHeight();
				length = Math.multiplyExact(imgWidth, imgHeight);
				length = Math.multiplyExact(length, 4);
				// The ARGB byte count must stay at or below 16777215. A 2048 x 2048 frame needs
				// 16777216 bytes and fails.
				if (length > (16777215)) {
					throw new OutOfMemoryError("Out of memory.");
				}
				if (imgWidth == 0 || imgHeight == 0 || imageData.length <= 0) {
					throw new ArgumentOutOfRangeException("Arguments imgWidth or imgHeight equals 0 or length array imageData less 1.");
				}
				int[] pixels;
				switch (getPhotometricIndex()) {
					case 0:
					case 1:
						pixels = windowToArgb(imgWidth, imgHeight, imageData);
						break;
					case 2:
						throw new NotImplementedException(
								"Variant for SamplesPerPixel equal 1 and BitsAllocatedequal 16 and when PhotometricInterpretation equals"
										+ " PALETTE COLOR not implemented.");
					case 3:
						throw new NotImplementedException(
								"Variant for SamplesPerPixel equal 1 and BitsAllocatedequal 8 and when PhotometricInterpretation equals RGB not implemented.");
					default:
						pixels = null;
						break;
				}
				// Only the wrapper created here is disposed in the finally block. The caller's
				// callback is left open.
				callback = RenderHelper.isEligible(emfImage) ? new PaintChainLink(emfImage, callback) : callback;
				try {
					// Cropping happens only when the region differs from the full frame. For x=10,
					// y=20 on a 512-wide frame, row i is copied from index 512 * (20 + i) + 10.
					if (areaRawData.getX() != 0 || areaRawData.getY() != 0 || areaRawData.getMaxX() != rectSrc.getMaxX() || areaRawData.getMaxY() != rectSrc.getMaxY()) {
						int[] tmpBytes2 = new int[areaRawData.getWidth() * areaRawData.getHeight()];
						int i, h, m;
						for (h = areaRawData.getX(), i = 0, m = 0; i < areaRawData.getHeight(); i++, m++) {
							System.arraycopy(pixels, rectSrc.getWidth() * (areaRawData.getY() + i) + h, tmpBytes2, areaRawData.getWidth() * (m), areaRawData.getWidth());
						}
						pixels = tmpBytes2;
					}
					callback.map(areaRawData, pixels, areaRawData.getLocation(), new Point2(areaRawData.getMaxX(), areaRawData.getMaxY()));
				} finally {
					Disposable2 bc = TypeUtil.tryCast(callback, PaintChainLink.class);
					if (bc != null) {
						bc.dispose();
					}
				}
				break;
			case 3:
				throw new NotImplementedException(
						"Variant for SamplesPerPixel equal 1 and BitsAllocatedequal 16 and when PhotometricInterpretation equals RGB not implemented.");
			default:
				break;
		}
	}

	/**
	 * Stores a sample as two consecutive bytes starting at the specified index in the output array
	 * and updates the minimum and maximum sample values.
	 *
	 * @param ind          The starting index in the output array where the sample will be stored.
	 * @param tempbuff     The buffer containing at least two bytes to be stored.
	 * @param tmpBytes     The output array to which the sample will be written.
	 */
	private void storeSample(int ind, byte[] tempbuff, byte[] tmpBytes) {
		// The byte index 0 marks the first sample, so the range is reset there rather than
		// widened.
		int gray = ByteConverter.readIntAlias(tempbuff, 0);
		if (ind == 0) {
			minRaw = maxRaw = gray;
		} else {
			if (minRaw > gray) {
				minRaw = gray;
			}
			if (maxRaw < gray) {
				maxRaw = gray;
			}
		}
		ind++;
		tmpBytes[ind - 1] = tempbuff[0];
		tmpBytes[ind] = tempbuff[1];
	}

	/**
	 * Loads requested tiles of a page into a pixel decoder.
	 *
	 * @see PixelDecoder
	 */
	final static class TileForwarder implements ImageConsumer {

		/**
		 * The decoder that loads the page data.
		 */
		private final PageDecoder pageDecoder;

		/**
		 * Index of the frame to load.
		 */
		private final int frameIndex;

		/**
		 * Receives the loaded pixel data.
		 */
		private final PixelDecoder pixelDecoder;

		/**
		 * Creates a new tile forwarder.
		 *
		 * @param pageDecoder   The decoder that loads the page data.
		 * @param frameIndex    The index of the frame to load.
		 * @param pixelDecoder  The object that receives the loaded pixel data.
		 */
		public TileForwarder(PageDecoder pageDecoder, int frameIndex, PixelDecoder pixelDecoder) {
			this.pageDecoder = pageDecoder;
			this.frameIndex = frameIndex;
			this.pixelDecoder = pixelDecoder;
		}

		/**
		 * Loads the given rectangle of the frame, failing when its pixel count exceeds the configured limit.
		 *
		 * @param rect The rectangle to load.
		 */
		@Override
		public final void accept(IntRectangle rect) {
			int size = rect.getWidth() * rect.getHeight();
			// The limit applies only while the count is positive. A rectangle with more pixels
			// than the count fails.
			if (InstanceCounter.getCount() > 0 && size > InstanceCounter.getCount()) {
				throw new FontFile();
			}
			pageDecoder.loadPage(rect, frameIndex, null, pixelDecoder);
		}

	}

}
