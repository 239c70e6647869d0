package app.codec.rowdecoder;

import lib.common.geometry.OffsetStream;
import engine.api.ValueSupplier;
import psd.document.PsdHeader;
import app.exceptions.ArgumentNullException;

/**
 * Implements the base-functionality of channel readers.
 */
public abstract class AbstractChannel implements ValueSupplier {

	/**
	 * The lock object used when no stream is available.
	 */
	private final Object lock = new Object();

	/**
	 * The stream containing channel data.
	 */
	private final OffsetStream streamContainer;
	/**
	 * Gets the offset of the first byte of first channel that is presented in
	 * the data stream.
	 */
	private final long baseOffset;
	/**
	 * The amount of bytes per scanline.
	 */
	private final int rowBytes;
	/**
	 * The document header. Used to extract global document parameters.
	 */
	private final PsdHeader header;
	/**
	 * Gets the location of the first byte of data for the current input stream.
	 */
	private long dataOffset;

	/**
	 * Initializes a new instance of the {@link AbstractChannel} class using the
	 * specified parameters.
	 * 
	 * @param streamContainer
	 *            The {@link OffsetStream} object that contains input data.
	 * @param baseOffset
	 *            The location of the first byte of first channel that is
	 *            presented in the data stream.
	 * @param psdHeader
	 *            The PSD document header used to store global document
	 *            parameters.
	 */
	public AbstractChannel(OffsetStream streamContainer, long baseOffset, PsdHeader psdHeader) {
		// If stream is not defined, throw ArgumentNullException.
		if (streamContainer == null) {
			// Both arguments are checked before the constructor locks on
			// streamContainer.getValue().
			throw new ArgumentNullException("streamContainer");
		}
		if (psdHeader == null) {
			throw new ArgumentNullException("psdHeader");
		}
		// Synchronize access with the stream.
		synchronized (streamContainer.getValue()) {
			// Get stream container.
			this.streamContainer = streamContainer;
			// Gets or sets the location of the first byte of data for the current
			// input stream.
			this.dataOffset = streamContainer.getPosition();
		}
		// dataOffset above is the stream position at construction, read under the stream's lock.
		this.header = psdHeader;
		// Gets the offset of the first byte of first channel that is presented in
		// the data stream.
		this.baseOffset = baseOffset;

		// Calculate the amount of bytes per scanline and determine, if there will
		// be additional truncation bit in width.
		rowBytes = ((psdHeader.getDepth() == 1) ? (psdHeader.getWidth() + 7) : (psdHeader.getWidth() * psdHeader.getDepth())) / 8;
	}

	/**
	 * Gets the {@link OffsetStream} object that contains source data.
	 */
	protected final OffsetStream getStreamContainer() {
		return streamContainer;
	}

	/**
	 * Gets the offset right after the data of all channels.
	 */
	public long getChannelOffset() {
		// Assumes every channel holds height rows of rowBytes each. With rowBytes 20, height 100
		// and 3 channels, the result is baseOffset + 6000.
		return baseOffset + rowBytes * (header.getHeight() * header.getChannels());
	}

	/**
	 * Gets the lock object.
	 * 
	 * @return The stream's synchronization object, or the {@link #lock} object.
	 */
	@Override
	public Object getValue() {
		// Check, if stream is defined.
		if (streamContainer != null) {
			// Use the stream's synchronization object.
			return streamContainer.getValue();

		} else {
			// Returned only when there is no stream; the constructor rejects a null stream.
			return lock;
		}
	}

	/**
	 * Gets the offset of the first byte of first channel that is presented in
	 * the data stream.
	 */
	protected final long getBaseOffset() {

		return baseOffset;
	}

	/**
	 * Gets the PSD document header. Used to extract global PSD document
	 * parameters.
	 */
	protected final PsdHeader getHeader() {
		return header;
	}

	/**
	 * Gets the location of the first byte of data for the current input stream.
	 */
	protected final long getDataOffset() {
		return dataOffset;
	}

	/**
	 * Gets the available bytes per each pixel row in the current channel.
	 */
	protected final int getRowBytes() {
		return rowBytes;
	}
}
