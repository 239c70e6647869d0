package dicom.reader;

import app.exceptions.NotImplementedException;
import app.io.streams.AsyncStream;
import dicom.image.raw.RawImageReader;
import lib.common.geometry.BaseImageAdjuster;
import lib.common.geometry.PaintAttributes;

/**
 * The Class EmfFrame.
 */
public final class EmfFrame extends BaseImageAdjuster
{
	/** The index. */
	private int index;

	/** The height. */
	private int height;

	/** The width. */
	private int width;

	/** The bits per pixel. */
	private int bitsPerPixel;

	/**
	 * Instantiates a new emf frame.
	 *
	 * @param image the owning image
	 * @param index the frame index
	 * @param paint the paint attributes
	 */
	public EmfFrame(EmfImage image, int index, PaintAttributes paint)
	{
		// Height and width are copied from the owner once, so the owner must set them before
		// building frames. Later resizes change only this frame.
		setContainer(image);
		this.index = index;
		this.height = image.getHeight();
		this.width = image.getWidth();
		// Bits per sample times samples per pixel: 16-bit grayscale gives 16, 8-bit RGB 24.
		this.bitsPerPixel = image.getDecoder().getBitsAllocated() * image.getDecoder().getSamplesPerPixel();
		// Each frame gets its own reader, built from the owner, its index and the shared paint.
		setProvidedSource(new RawImageReader(image, this.index, paint));
	}

	/**
	 * Sets the frame size.
	 * 
	 * @param width the new width.
	 * @param height the new height.
	 */
	@Override
	protected final void applyRegion(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	/**
	 * Gets the data size estimation.
	 *
	 * @return the data size
	 */
	@Override
	public final long getDataSize()
	{
		return 8192L;
	}

	/**
	 * Gets the frame count.
	 *
	 * @return the frame count
	 */
	@Override
	public final int getFrameCount()
	{
		return this.bitsPerPixel;
	}

	/**
	 * Save data.
	 *
	 * @param stream the stream
	 */
	@Override
	protected final void writeContent(AsyncStream stream)
	{
		throw new NotImplementedException("Protected method SaveData not implemented.");
	}

	/**
	 * Writes nothing for a single frame.
	 *
	 * @param stream the stream
	 */
	@Override
	public final void writeTo(AsyncStream stream)
	{
	}

	/**
	 * Gets the height.
	 *
	 * @return the height
	 */
	@Override
	public final int getHeight()
	{
		return this.height;
	}

	/**
	 * Gets the width.
	 *
	 * @return the width
	 */
	@Override
	public final int getWidth()
	{
		return this.width;
	}
}
