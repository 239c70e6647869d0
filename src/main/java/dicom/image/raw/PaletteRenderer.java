package dicom.image.raw;

import app.codec.exception.BaseFormatException;
import app.codec.exception.StreamException;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import app.buffer.view.PaintChainLink;
import app.buffer.view.RenderHelper;
import app.exceptions.NotImplementedException;
import app.imaging.core.lib.dicom.BitPackingWriter;
import dicom.reader.EmfImage;
import app.io.streams.AsyncStream;

/**
 * Renders 8-bit single-sample data, either through the palette tables or as grayscale. The decoded
 * rows go to the callback.
 */
public class PaletteRenderer extends PixelRegionDecoder {


	/**
	 * Initializes internal state with the provided input stream and image
	 * metadata.
	 *
	 * @param stream The input stream providing image data.
	 * @param reader The image metadata used for interpreting the pixel data.
	 */
	public PaletteRenderer(AsyncStream stream, BitPackingWriter reader) {
		super(stream, reader);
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
		checkRectangle(region);
		BitPackingWriter fmi = getReader();
		getStream().setPosition(fmi.getPixelDataStart());

		int photometricType = getPhotometricIndex();
		switch (photometricType) {
			case 0:
			case 1:
			case 2:
				// Only the wrapper created here is disposed in the finally block.
				if (RenderHelper.isEligible(emfImage)) {
					callback = new PaintChainLink(emfImage, callback);
				}
				try {
					// The consumer is passed as both the consumer and the decoder, so decoded rows
					// come back to it for conversion.
					LutColorConsumer colorConverter = new LutColorConsumer(fmi.getRedLut(), fmi.getGreenLut(), fmi.getBlueLut(),
							photometricType, fmi.getPhotometricInterpretation(), callback);
					fmi.getDecoder().loadPage(region, page, colorConverter, colorConverter);
				} finally {
					if (callback instanceof PaintChainLink) {
						((PaintChainLink) callback).dispose();
					}
				}
				break;
			case 3:
				throw new NotImplementedException(
						"Variant for SamplesPerPixel equal 1 and BitsAllocated equal 8 and when PhotometricInterpretation equals RGB not implemented.");
			default:
				throw new BaseFormatException("Image data is null");
		}
	}



	/**
	 * Converts 8-bit rows to opaque ARGB and passes them to next, optionally through the red,
	 * green and blue tables.
	 */
	final static class LutColorConsumer implements ShapeMapper, PixelDecoder {

		/**
		 * Red color component for the palette color interpretation processing.
		 */
		private final byte[] redLut;

		/**
		 * Green color component for the palette color interpretation processing.
		 */
		private final byte[] greenLut;

		/**
		 * Blue color component for the palette color interpretation processing.
		 */
		private final byte[] blueLut;

		/**
		 * Photometric interpretation type code.
		 */
		private final int photometric;

		/**
		 * The next shape mapper in the processing chain, which receives the converted pixels.
		 */
		private final ShapeMapper next;

		/**
		 * Photometric interpretation string.
		 */
		private final String photometricName;

		/**
		 * This method creates a new{@link LutColorConsumer}
		 * @param redLut               Red color component for the palette color interpretation processing.
		 * @param greenLut             Green color component for the palette color interpretation processing.
		 * @param blueLut              Blue color component for the palette color interpretation processing.
		 * @param photometric          Photometric interpretation type code.
		 * @param photometricName      Photometric interpretation string.
		 * @param next                 The next shape mapper in the processing chain, which receives the converted pixels.
		 */
		public LutColorConsumer(byte[] redLut, byte[] greenLut, byte[] blueLut, int photometric, String photometricName, ShapeMapper next) {
			this.redLut = redLut;
			this.greenLut = greenLut;
			this.blueLut = blueLut;
			this.next = next;
			this.photometricName = photometricName;
			this.photometric = photometric;
		}

		/**
		 * {@inheritDoc}
		 **/
		@Override
		public final void decodeRow(IntRectangle shape, byte[] colors, Point2 srcLoc, Point2 srcSize) {
			if (colors == null) {
				throw new StreamException("Decode error");
			}
			// MONOCHROME1 bytes are inverted in the caller's array before any lookup. For example,
			// 200 becomes 55.
			if ("MONOCHROME1".equals(photometricName)) {
				for (int i = 0; i < colors.length; i++) {
					colors[i] = (byte) (255 - (colors[i] & 255));
				}
			}
			int[] colorsBits = null;
			int width = shape.getWidth();
			int height = shape.getHeight();

			switch (photometric) {
				case 2:
					colorsBits = new int[Math.multiplyExact(height, width)];
					// Bytes beyond width * height are ignored. If there are too few bytes, the
					// remaining pixels stay 0 and are transparent.
					for (int i = 0, count = Math.min(colors.length, colorsBits.length); i < count; i++) {
						int idx = colors[i] & 255;
						int color = 255 << 24
								| (lutValue(redLut, idx) << 16)
								| (lutValue(greenLut, idx) << 8)
								| lutValue(blueLut, idx);
						colorsBits[i] = color;
					}
					break;
				case 3:
					throw new NotImplementedException(
							"Variant for SamplesPerPixel equal 1 and BitsAllocated equal 8 and when PhotometricInterpretation equals RGB not implemented.");
				case 0:
				case 1:
					// Gray is copied into all three channels, and alpha is always 255.
					colorsBits = new int[Math.multiplyExact(height, width)];
					int h = 0;
					for (int i = 0, length = Math.min(colors.length, colorsBits.length); i < length; i++) {
						int g = colors[i] & 255;
						int rgb = 255 << 24
								| g << 16
								| g << 8
								| g;
						colorsBits[h++] = rgb;
					}
					break;
				default:
					throw new NotImplementedException("Unknown PhotometricInterpretation.");
			}

			// srcLoc and srcSize are ignored. The location and corner are taken from shape.
			next.map(shape, colorsBits, shape.getLocation(), new Point2(shape.getMaxX(), shape.getMaxY()));
		}

		/**
		 * Returns the table entry for the given index, using the last entry for indexes past the end of the table.
		 *
		 * @param lut   The lookup table.
		 * @param index The index into the table.
		 * @return The unsigned table value.
		 */
		private static int lutValue(byte[] lut, int index) {
			// An empty table gives 0 for that channel. An index past the end uses the last entry,
			// so index 230 in a 200-entry table reads entry 199.
			if (lut.length == 0) {
				return 0;
			}
			return lut[Math.min(index, lut.length - 1)] & 255;
		}

		/**
		 * {@inheritDoc}
		 **/
		@Override
		public final void map(IntRectangle shape, int[] attrs, Point2 location, Point2 mappedBounds) {
			// The given location and bounds are replaced by values taken from shape.
			next.map(shape, attrs, shape.getLocation(), new Point2(shape.getMaxX(), shape.getMaxY()));
		}
		/**
		 * {@inheritDoc}
		 **/
		@Override
		public final void decodeRowExtended(IntRectangle shape, byte[] colors, Point2 srcLoc, Point2 srcSize, PaintAttributes attrs) {
			// attrs is ignored, and the row is converted the same way as in decodeRow.
			this.decodeRow(shape, colors, srcLoc, srcSize);
		}
	}
}
