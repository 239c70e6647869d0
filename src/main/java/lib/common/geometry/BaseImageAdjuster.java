/*
 * Adjusts an image's pixels through contrast and brightness edits, resampling, flushing pending
 * rows, and writing incoming pixel rectangles into a new raster buffer that then becomes the pixel
 * source. Each edit locks writeLock and wraps its work in beginOperation(true) and
 * endOperation(true). When the pixel source is a ColorConsumer, the image reports itself
 * read-only, and processPixels forwards rectangles straight to that source. RegionSource collects
 * rows in its own buffer, and its flush hands that buffer to finishAdjustment, which installs it
 * as the source, calls applyRegion and onBeginFrame, and marks the image dirty.
 */
package lib.common.geometry;

import app.codec.exception.BaseFormatException;
import imaging.engine.core.internal.image.processing.filters.OffsetProcessor;
import imaging.engine.core.internal.image.processing.filters.ScaleProcessor;
import app.imaging.core.lib.internal.common.operations.ImageOperations;
import app.imaging.core.lib.internal.common.palette.PaletteAdjuster;
import app.buffer.view.ColorConsumer;
import app.buffer.view.IntRowProcessor;
import app.buffer.view.LanczosResampler2;
import app.buffer.view.OffsetRowProcessor;
import app.buffer.view.PixelConsumer;
import app.imaging.core.lib.internal.common.processing.RasterProcessing;
import app.buffer.view.TransformableLayer;
import app.buffer.view.Visitor;
import app.pixelbuffer.io.RasterBuffer;
import app.arrays.dynamic.Disposable;
import app.dex.util.access.TypeUtil;

/**
 * Base for raster images whose pixels may live in a pixel source. Edits lock on
 * writeLock and run between beginOperation and endOperation.
 */
public abstract class BaseImageAdjuster extends BaseRasterImage
{
	/**
	 * Optional callback that receives the resize arguments before resampling; while it is null,
	 * that step is skipped.
	 */
	private PixelConsumer listener;
	
	protected BaseImageAdjuster()
	{
	}
	protected BaseImageAdjuster(ShapePath format)
	{
		super(format);
	}
	/**
	 * Wraps the context as the source, applies the region only for a non-null context, then calls
	 * onBeginFrame. setDirty(true) runs even if any of these steps throws.
	 */
	private void finishAdjustment(DrawingContext context, int width, int height)
	{
		try
		{
			setProvidedSource(context);
			if (context != null)
			{
				applyRegion(width, height); 
			}
			onBeginFrame();
		}
		finally
		{ setDirty(true); }
	}
	/**
	 * The buffer of width by height is allocated now, but the image's source changes only when the
	 * returned processor's flush is called.
	 */
	public final IntRowProcessor createRegion(int width, int height)
	{
		return new RegionSource(this, width, height);
	}
	@Override
	public final boolean isReadOnly()
	{
		// True exactly when processPixels would forward writes to the source instead of building a
		// new buffer.
		return getPixelSource() instanceof ColorConsumer; 
	}
	public void setContrast(float value)
	{
		synchronized (writeLock)
		{
			try
			{
				// beginOperation sits inside the try, so endOperation(true) in the finally runs
				// even when beginOperation or ensureNotDisposed throws.
				beginOperation(true);
				ensureNotDisposed();
				try
				{
					// The processor is disposed in the inner finally whether or not painting
					// succeeds.
					ScaleProcessor v = new ScaleProcessor(this, getCanvas(), value);
					try
					{
						// setBrightness makes the same advance(1) and seek(4) calls before its
						// paint.
						ImageOperations.advance(this, 1);
						ImageOperations.seek(this, 4);
						RasterProcessing.paint(this, getCanvas(), v);
					}finally {v.dispose();}
					setDirty(true);
				}
				catch (RuntimeException e)
				{
					// Any RuntimeException from building, positioning or painting is wrapped, and
					// the setDirty above is then skipped.
					throw new BaseFormatException("Can't change contrast.", e);
				}
			}
			finally {this.endOperation(true);}
		}
	}
	/**
	 * finishAdjustment calls this after the new source is installed, with the region size, and
	 * only when that source is non-null.
	 */
	protected abstract void applyRegion(int width, int height); 
	@Override
	public void resizeInternal(int colors, int maxColors, int mask)
	{
		synchronized (writeLock)
		{
			try
			{
				beginOperation(true);
				try
				{
					// The listener runs before LanczosResampler2, so it is notified even if
					// resampling then fails.
					if (listener != null) { listener.accept(colors, maxColors, mask); }
					LanczosResampler2.resample(this, colors, maxColors, mask);
					setDirty(true);
					// setDirty also runs in the finally, so it happens on failure as well.
					return;	
				}
				finally {setDirty(true);}
			}
			finally {this.endOperation(true);}
		}
	}
	@Override
	public final void flushPending()
	{
		synchronized (writeLock)
		{
			try
			{
				beginOperation(true);
				// Repaints the whole canvas through an OffsetRowProcessor wrapped around this
				// image.
				RasterProcessing.paint(this, getCanvas(), new OffsetRowProcessor(this));
			}
			finally {endOperation(true);}
		}
	}
	@Override
	protected void onImageModeChanged(ShapePath oldMode, ShapePath newMode)
	{
		// Only a pixel source that is a Visitor learns the new mode, and it learns it before the
		// base class handles the change.
		Visitor p = TypeUtil.asType(this.getPixelSource(), Visitor.class);
		if (p != null)
		{
			p.visit(newMode);
		}
		super.onImageModeChanged(oldMode, newMode);
	}
	/**
	 * Hook that finishAdjustment runs after the new source and region are in place; it does
	 * nothing by default.
	 */
	protected void onBeginFrame() {}
	public void setBrightness(int value)
	{
		synchronized (writeLock)
		{
			try
			{
				beginOperation(true);
				ensureNotDisposed();
				try
				{
					OffsetProcessor v = new OffsetProcessor(this, getCanvas(), value);
					try
					{
						ImageOperations.advance(this, 1);
						ImageOperations.seek(this, 4);
						RasterProcessing.paint(this, getCanvas(), v);
					}
					finally {v.dispose();}
					setDirty(true);
				}
				catch (RuntimeException e)
				{
					throw new BaseFormatException("Can't change brigthness.", e);
				}
			}
			finally {this.endOperation(true);}
		}
	}
	/**
	 * Replaces any previous listener; null turns notification off.
	 */
	public final void setListener(final PixelConsumer value)
	{
		listener = value;
	}
	/**
	 * The source provider the resamplers run under: the image itself, as its own passes hand it
	 * to InterlaceProcessor.
	 */
	public final imaging.engine.core.internal.image.processing.progress.SourceProvider getProcessingOptions()
	{
		return this;
	}
	/**
	 * Row sink that copies each row rectangle into its own buffer; flush passes that buffer to the
	 * owner and clears result, so onDispose afterwards has nothing to dispose.
	 */
	static final class RegionSource extends Disposable2 implements IntRowProcessor
	{
		private final BaseImageAdjuster owner;
		private int height;
		private int width;
		private TransformableLayer result;
		RegionSource(BaseImageAdjuster owner, int width, int height)
		{
			this.owner = owner;
			this.height = height;
			this.width = width;
			TransformableLayer buf = null;
			try
			{
				// Passes a null image mode, whereas processPixels passes getImageMode().
				RasterBuffer raster = new RasterBuffer(width, height, null, owner.getCurrentContext());
				buf = raster;
				// buf holds the raster first, so the raster can still be disposed if create
				// throws.
				buf = raster.create(owner);
				result = buf;
			}
			catch (Throwable e)
			{
				// release whatever was created before the failure
				if (TypeUtil.isInstance(buf, Disposable.class))
				{
					((Disposable)buf).dispose();
				}
				throw e;
			}
		}
		@Override
		protected final void onDispose()
		{
			if (result instanceof Disposable)
			{
				((Disposable)result).dispose();
			}
			super.onDispose();
		}
		@Override
		public final void processRow(int[] buffer, IntRectangle dstRect, Point2 componentWidth, Point2 srcPos)
		{
			// Copies the rectangle dstRect from buffer into the region's buffer.
			result.visit(dstRect, buffer);
		}
		@Override
		public final void flush()
		{
			// Ownership of the buffer moves to the image here, and clearing result keeps onDispose
			// from disposing it.
			owner.finishAdjustment(result, width, height);
			result = null;
		}
	}
	@Override
	protected final void processPixels(IntRectangle srcRect, int[] data)
	{
		// With a read-only source, rectangles go straight to it, and null data is ignored.
		if (getPixelSource() instanceof ColorConsumer)
		{
			if (data != null)
			{
				ColorConsumer source = (ColorConsumer)getPixelSource();
				source.visit(srcRect, data);
			}
		}
		else
		{
			// When a write covers the whole canvas and the image is attached, the image mode is
			// derived again from the data by PaletteAdjuster.
			if (IntRectangle.sameBounds(srcRect, getCanvas()))
			{
				if (isAttached())
				{
					setImageMode(PaletteAdjuster.adjust(data, srcRect, 8));
				}
			}
			TransformableLayer buf = null;
			try
			{
				RasterBuffer raster = new RasterBuffer(this.getWidth(), getHeight(), getImageMode(), getCurrentContext());
				buf = raster;
				buf = raster.create(this);
				// A partial write first copies the current canvas into the new buffer, so pixels
				// outside srcRect are kept; for a 100x100 canvas and a 10x10 srcRect, 9900 pixels
				// come from the current image.
				if (!IntRectangle.sameBounds(srcRect, getCanvas()))
				{
					RasterProcessing.paint(this, getCanvas(), new OffsetRowProcessor(buf));
				}
				buf.visit(srcRect, data);
				// On success the buffer becomes the pixel source, so the catch below releases it
				// only when a step fails.
				finishAdjustment(buf, this.getWidth(), getHeight());
			}
			catch (Throwable e)
			{
				// on success the buffer is handed over; only a failed attempt releases it
				if (buf instanceof Disposable)
				{
					((Disposable)buf).dispose();
				}
				throw e;
			}
		}
	}
}
