package app.buffer.view;

import lib.common.geometry.BaseImageAdjuster;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import imaging.engine.core.internal.image.processing.progress.CursorOps;
import app.imaging.core.engine.internal.common.math.MathHelper;
import app.imaging.core.engine.internal.common.resampling.Resampler;

/**
 * Provides functions to resize images.
 */
public final class LanczosResampler2 
{
	// Lanczos kernel LUT
	private static final double kernelTable[][] = new double[7][7];
	
	/**
	 * Internal shape mapping.
	 */
	static final class ChunkBase
		implements ShapeMapper
	{
		private final IntRowProcessor processor;
		
		/**
		 * Creates new shape mapping forwarding to the specified processor.
		 */
		ChunkBase(final IntRowProcessor iProcessor)
		{
			this.processor = iProcessor;
		}
		
		/**
		 * Forwards the specified area and data to the row processor.
		 * @param area The destination rectangle.
		 * @param data RGB data.
		 * @param size First point argument passed to the processor.
		 * @param cursor Second point argument passed to the processor.
		 */
		@Override
		public final void map(IntRectangle area, int data[], Point2 size, Point2 cursor)
		{
			// The processor takes data before area; size and cursor keep their order.
			processor.processRow(data, area, size, cursor);
		}
	}

	/**
	 * Fills kernelTable with the separable Lanczos weight L(x)*L(y) for a = 3 at integer offsets
	 * -3..3, stored at [iX+3][iY+3]. L(0) is 1, and 9.869604401089358 is pi squared.
	 */
	static 
	{
		for (int iX = -3; iX <= 3; iX++)
		{
			for (int iY = -3; iY <= 3; iY++)
			{
				double a = 3;
				double yk = 1, xk = 1;
				if (iX != 0)
				{
					double x = iX;
					double px = x * Math.PI;
					xk = MathHelper.sin(px) * a *
						MathHelper.sin(px / a) /
						(x * 9.869604401089358 * x);
				}
				
				if (iY != 0)
				{
					double y = iY;
					double py = Math.PI * y;
					yk = MathHelper.sin(py) * a *
						MathHelper.sin(py / a) /
						(9.869604401089358 * y * y);
				}
				
				double kernelVal = xk * yk;
				kernelTable[iX + 3][iY + 3] = kernelVal;
			}
		}
	}
	
	/**
	 * Resamples the image.
	 * @param image Image to resize.
	 * @param width New image width.
	 * @param height New image height;
	 * @param scale Resampling parameter; zero skips resampling.
	 */
	public static void resample(BaseImageAdjuster image, int width, int height, int scale)
	{
		// The cursor sees advance 3, then seek 2, 4 and 5 in that order. With scale zero, only 5
		// follows.
		CursorOps.advance(image, 3);

		final IntRowProcessor processor = image.createRegion(width, height);

		try
		{
			// With scale zero nothing is resampled, but the processor is still flushed and
			// disposed.
			if (scale != 0)
			{
				CursorOps.seek(image, 2);

				final ShapeMapper mapper = new ChunkBase(processor);
				
				final Resampler resampler = Resampler.create(
					scale, image.getWidth(), image.getHeight(),
					width, height,
					mapper, image.getProcessingOptions());
				
				try
				{
					final FilterDelegate filter = new FilterDelegate(
						image, resampler);

					CursorOps.seek(image, 4);
					PaintDispatcher.paint(image, image.getCanvas(), filter);
				}
				finally
				{
					// The resampler is closed even if painting throws. The processor is disposed
					// afterwards in the outer finally.
					resampler.close();
				}
			}

			CursorOps.seek(image, 5);
			processor.flush();
		}
		finally
		{
			processor.dispose();
		}
	}
}
