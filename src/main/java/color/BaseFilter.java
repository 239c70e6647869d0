package color;

import app.exceptions.ArgumentRangeException;
import app.codec.rowdecoder.PsdIo;
import lib.common.geometry.Size;

/**
 * Base class for image data filters.
 */
public abstract class BaseFilter {
	/** The channels.  */
	private int channels;

	/** Bytes per row. */
	private int stride;

	private Size imageInfo;

	// / Initializes a new instance of the BaseFilter class.
	// / @param imageInfo Image interface.
	// / @param channels Channels count.

	protected BaseFilter(Size imageInfo, int channels) {
		// The size is stored as a copy and also returned as a copy, so callers cannot change the
		// stored dimensions.
		this.imageInfo = imageInfo.copy();
		this.channels = channels;
		// The stride is computed once here; later changes to the size do not affect it.
		this.stride = PsdIo.bytesPerRow(imageInfo, channels);
	}

	/**
	 * Encodes the specified data.
	 * 
	 * @param array Data to encode.
	 */
	public abstract void encode(byte[] array);

	/**
	 * Decodes the specified data.
	 * 
	 * @param array The data to decode.
	 */
	public abstract void decode(byte[] array);

	/**
	 * When true, setData clones the array before encode, which keeps the caller's array from being
	 * modified.
	 */
	protected abstract boolean needsCopy();

	/**
	 * Gets the channels count.
	 * 
	 * @return The channels.
	 */
	public int getChannels() {
		return this.channels;
	}

	/**
	 * Gets the bits per sample: the second constructor value, which bytesPerRow reads as a bit
	 * count (the filters are built with the layer depth, 16 or 32).
	 */
	public int getBitDepth() {
		return this.channels;
	}

	/**
	 * Gets the data.
	 * 
	 * @return The data.
	 */
	public abstract byte[] getData();

	/**
	 * Gets the image interface.
	 * 
	 * @return Image interface.
	 */
	public Size getImageInfo() {
		return this.imageInfo.copy();
	}

	/** Gets the number of bytes per row. */
	public int getStride() {
		return this.stride;
	}

	/**
	 * Sets the data.
	 */
	public void setData(byte[] array) {
		// The product is computed as a long so a large stride times height cannot overflow int. A
		// length mismatch throws before any encoding.
		if ((long) this.stride * getImageInfo().getHeight() != array.length) {
			throw new ArgumentRangeException("Array length is not equal to image length.", "array");
		}

		byte[] dataCpy = needsCopy() ? array.clone() : array;
		encode(dataCpy);
	}
}
