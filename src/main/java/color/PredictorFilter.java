package color;

import lib.common.geometry.Size;

/**
 * Splits interleaved 4-byte pixels into per-channel planes and applies a
 * horizontal difference predictor to each row. The result is handed to the
 * delegate filter.
 */
public class PredictorFilter extends BaseFilter {
	/**
	 * The delegate filter.
	 */
	private ZlibFilter delegate;

	/** Initializes a new instance of the PredictorFilter class.
	 * @param properties Data passed to the delegate filter.
	 * @param imageInfo Image interface.
	 */

	public PredictorFilter(byte[] properties, Size imageInfo) {
		// The second argument is passed unchanged to both the base class and the delegate, so the
		// stride and the delegate's layout agree.
		super(imageInfo, 32);
		this.delegate = new ZlibFilter(properties, imageInfo, 32);
	}

	// Inherited.
	@Override
	public void encode(byte[] array) {
		// Empty input returns at once and never reaches the delegate.
		if (array.length == 0) {
			return;
		}

		// Work happens in a separate buffer, so encode never writes to its input.
		byte[] dataCpy = new byte[array.length];

		int height = getImageInfo().getHeight();
		int width = getImageInfo().getWidth();
		int stride = getStride();
		// Each row is regrouped into four planes of width bytes each: the first byte of every
		// pixel goes to the first plane, the second to the next, and so on.
		for (int h = 0, initOffset = 0, offset = 0; h < height; h++, offset += stride) {
			int offsetGreenTarget_1 = width;
			int offsetBlueTarget_2 = width * 2;
			int offsetAlphaTarget_3 = width * 3;
			for (int w = 0; w < width; w++) {
				dataCpy[w + offset] = array[initOffset++];
				dataCpy[w + offsetGreenTarget_1 + offset] = array[initOffset++];
				dataCpy[w + offsetBlueTarget_2 + offset] = array[initOffset++];
				dataCpy[w + offsetAlphaTarget_3 + offset] = array[initOffset++];
			}

			// Difference to the previous byte of the row, from the end backwards.
			for (int w = stride - 1; w > 0; w--) {
				int index = w + offset;
				dataCpy[index] = (byte) ((dataCpy[index] & 0xFF) - (dataCpy[index - 1] & 0xFF));
			}
		}

		this.delegate.encode(dataCpy);
	}

	// Inherited.
	@Override
	public void decode(byte[] array) {
		if (array.length == 0) {
			return;
		}
		byte[] decodedData = new byte[array.length];
		this.delegate.decode(decodedData);

		int h, rowOffset, rowOffsetEnd, offsetAlphaTarget_3;
		int height = getImageInfo().getHeight();
		int width = getImageInfo().getWidth();

		for (h = 0, rowOffset = 0, rowOffsetEnd = 0, offsetAlphaTarget_3 = 0; h < height; h++,
				rowOffset = rowOffsetEnd) {
			rowOffsetEnd = rowOffset + getStride();

			// A running sum, forwards, undoes the difference: 10, 3, 7 gives back 10, 13, 20. Each
			// byte needs its predecessor already restored.
			for (int w = rowOffset + 1; w < rowOffsetEnd; w++) {
				byte paethValue = (byte) ((decodedData[w] & 0xFF) + (decodedData[w - 1] & 0xFF));
				decodedData[w] = paethValue;
			}

			// The output index keeps advancing across rows, so the output rows are packed with no
			// gap between them.
			for (int w = 0; w < width; w++, offsetAlphaTarget_3 += 4) {
				array[offsetAlphaTarget_3] = decodedData[w + rowOffset];
				array[offsetAlphaTarget_3 + 1] = decodedData[w + rowOffset + width];
				array[offsetAlphaTarget_3 + 2] = decodedData[w + rowOffset + width * 2];
				array[offsetAlphaTarget_3 + 3] = decodedData[w + rowOffset + width * 3];
			}
		}
	}

	// Inherited.
	@Override
	protected final boolean needsCopy() {
		// No copy is needed, because encode copies into its own buffer.
		return false;
	}

	@Override
	public byte[] getData() {
		return this.delegate.getData();
	}
}
