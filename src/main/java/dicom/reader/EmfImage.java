/*
 * Loads an image from a stream. A BitPackingWriter reads the dataset, the image copies width,
 * height and frame count from it, and it builds one EmfFrame per frame. Most methods call
 * ensureNotDisposed, then act on every frame (resize, flush, read-only check) or only on the
 * current frame. That current frame stays the first one, since only the constructor assigns it.
 * The nested RecordHandler forwards drawing and settings calls to it, and disposal releases the
 * frames, then the decoder, then the base class.
 */
package dicom.reader;

import lib.common.geometry.Disposable2;
import app.buffer.view.CallerGuard;
import app.imaging.core.lib.dicom.BitPackingWriter;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;
import app.exceptions.NotImplementedException;
import app.io.streams.AsyncStream;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.DrawingContext;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.ShapeMapper;

import java.io.InputStream;

public final class EmfImage extends BaseRasterImage
{
	private int height;

	private int width;

	private EmfFrame currentFrame;

	private BitPackingWriter decoder;

	private long dataSize;

	private EmfFrame[] frames;

	private EmfImage(AsyncStream stream)
	{
		this(stream, new PaintAttributes());
	}

	private EmfImage(AsyncStream stream, PaintAttributes paint)
	{
		// Wraps the stream in an OffsetStream; both public constructors reach the main constructor
		// through here.
		this(new OffsetStream(stream), paint);
	}

	private EmfImage(OffsetStream stream, PaintAttributes paint)
	{
		// A null paint is replaced by a fresh PaintAttributes for the frames but is not applied to
		// the image; the no-paint constructor passes a new one, so applyPaint runs there.
		if (paint != null)
			applyPaint(paint);
		else
			paint = new PaintAttributes();

		setProvidedSource(new RecordHandler(this));
		setStream(stream);
		if (getStream().getStream() == null)
			throw new ArgumentNullException("The stream is null.");

		// The field starts null, so the decoder is built here and must read the dataset before
		// height, width and frame count are taken from it.
		if (this.decoder == null)
		{
			this.decoder = new BitPackingWriter(getStream().getStream());
			this.decoder.readDataset();
		}

		this.height = this.decoder.getHeight();
		this.width = this.decoder.getWidth();

		// A count of 0 or less still yields one frame, so frames[0] exists below; a count of 5
		// gives five frames.
		int frameCount = this.decoder.getNumberOfFrames() > 0
				? this.decoder.getNumberOfFrames()
				: 1;

		this.frames = new EmfFrame[frameCount];
		// Each EmfFrame reads this image's height, width and decoder in its constructor, so those
		// must be set first.
		for (int index = 0; index < frameCount; ++index)
			this.frames[index] = new EmfFrame(this, index, paint);

		this.currentFrame = this.frames[0];
		if (!CallerGuard.isCallerAllowed())
		{
			// The tracker updates the size through the one-element array.
			long[] sizeHolder = { dataSize };
			trackMemory(sizeHolder, stream.getStream());
			dataSize = sizeHolder[0];
		}
	}

	public EmfImage(InputStream stream)
	{
		this(AsyncStream.fromStream(stream));
	}

	public EmfImage(InputStream stream, PaintAttributes paint)
	{ 
		this(AsyncStream.fromStream(stream), paint);
	}

	private void applyPaint(PaintAttributes paint)
	{
		setRawValue(paint.getValue());
	}

	private EmfFrame[] getFrames()
	{
		ensureNotDisposed();
		// Returns a shallow copy, so callers cannot replace entries in the field, but the frames
		// themselves are shared.
		return this.frames.clone();
	}

	@Override
	public final boolean isReadOnly()
	{
		// Returns true when every frame is read-only, and also when there are no frames; the first
		// frame that is not read-only ends the loop with false.
		EmfFrame[] frameArray = getFrames();
		boolean result = true;
		for (int i = 0; i < frameArray.length; ++i)
		{
			EmfFrame frame = frameArray[i];
			result = frame.isReadOnly();
			if (!result)
				break;
		}

		return result;
	}

	@Override
	protected final void onDispose()
	{
		if (this.frames != null)
		{
			for (EmfFrame drawing : this.frames)
			{
				Disposable2 impl = TypeUtil.findOfType(drawing, Disposable2.class);
				if (impl != null)
					impl.dispose();
			}
		}

		// The frames are disposed before the decoder they were built from, and the base class
		// last.
		this.decoder.dispose();
		super.onDispose();
	}

	@Override
	public final long getDataSize()
	{
		return 8192L;
	}

	@Override
	public final void resizeInternal(int newWidth, int newHeight, int resizeType)
	{
		ensureNotDisposed();
		EmfFrame[] frameArray = getFrames();
		for (EmfFrame frame : frameArray)
			frame.resizeInternal(newWidth, newHeight, resizeType);
		this.width = newWidth;
		this.height = newHeight;
	}

	@Override
	public final int getFrameCount()
	{
		ensureNotDisposed();
		return getCurrentFrame().getFrameCount();
	}

	@Override
	protected final void writeContent(AsyncStream stream)
	{
		throw new NotImplementedException("The method is not implemented");
	}

	@Override
	public final void saveToSource(AsyncStream stream, AbstractImageOptions options, IntRectangle bounds)
	{
		ensureNotDisposed();
		this.currentFrame.saveToSource(stream, options, bounds);

		// After the current frame saves, the image writes itself to the stream it was loaded from,
		// not to the stream passed in.
		writeTo(getStream().getStream());
	}

	@Override
	public final int getHeight()
	{
		ensureNotDisposed();
		return this.height;
	}

	@Override
	public final int getWidth()
	{
		ensureNotDisposed();
		return this.width;
	}

	@Override
	public final void flushPending()
	{
		EmfFrame[] frameArray = getFrames();
		for (int i = 0; i < frameArray.length; ++i)
		{
			EmfFrame frame = frameArray[i];
			frame.flushPending();
		}
	}

	public final EmfFrame getCurrentFrame()
	{
		ensureNotDisposed();
		return this.currentFrame;
	}

	public final BitPackingWriter getDecoder()
	{
		return this.decoder;
	}

	@Override
	protected final void processPixels(IntRectangle rectangle, int[] pixels)
	{
		ensureNotDisposed();
		getCurrentFrame().visit(rectangle.copy(), pixels);
	}

	/**
	 * Installed as the provided source in the constructor; each call goes to whatever
	 * getCurrentFrame returns at call time.
	 */
	final static class RecordHandler implements DrawingContext
	{
		private final EmfImage owner;

		public RecordHandler(EmfImage owner)
		{
			this.owner = owner;
		}

		@Override
		public final void drawShape(IntRectangle rectangle, ShapeMapper mapper)
		{
			this.owner.ensureNotDisposed();
			this.owner.getCurrentFrame().drawShape(rectangle.copy(), mapper);
		}

		@Override
		public final ImageSettings getTransform()
		{
			return this.owner.getCurrentFrame().getTransform();
		}

		@Override
		public final void applyTo(IntRectangle rectangle, ImageSettings settings, PixelDecoder decoder)
		{
			this.owner.ensureNotDisposed();
			this.owner.getCurrentFrame().applyTo(rectangle.copy(), settings, decoder);
		}

		@Override
		public final boolean isDirty()
		{
			return this.owner.getCurrentFrame().isDirty();
		}
	}
}
