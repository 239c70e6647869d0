package app.buffer.view;

import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.SizedSurface;
import app.imaging.core.engine.internal.common.rendering.RenderStatus;
import app.path.op.PixelCache;

/**
 * Defines helper functionalities for rendering raster images.
 */
public final class RenderHelper 
{
	/**
	 * Internal surface adapter.
	 */
	static final class SurfaceAdapter
		implements SizedSurface
	{
		/**
		 * Filled from the area in the constructor; only its width and height are used.
		 */
		private IntRectangle buffer = new IntRectangle();
		
		/**
		 * Creates new surface adapter by using specified
		 * area specification.
		 * @param area A surface size.
		 */
		public SurfaceAdapter(final IntRectangle area)
		{
			area.copyTo(buffer);
		}
		
		/**
		 * Returns a surface area.
		 * @return The surface area.
		 */
		@Override
		public final IntRectangle getCanvas()
		{
			// The canvas always starts at 0,0, so the area's position is dropped.
			return new IntRectangle(0, 0, buffer.getWidth(), buffer.getHeight());
		}

		/**
		 * Returns a height of the surface.
		 * @return The surface height.
		 */
		@Override
		public final int getHeight()
		{
			return buffer.getHeight();
		}

		/**
		 * Returns a width of the surface.
		 * @return The surface width.
		 */
		@Override
		public final int getWidth()
		{
			return buffer.getWidth();
		}
	}

	/**
	 * Renders the pixel data of the image for the specified area if the image is eligible.
	 * @param image The image to render.
	 * @param data Pixel data.
	 * @param canvas Canvas.
	 */
	public static void render(BaseRasterImage image, int data[], IntRectangle canvas)
	{
		// Ineligible images return without rendering or entering a render scope.
		if (!isEligible(image))
		{
			return;
		}
		
		// Store and release bracket the drawing call for this image.
		PixelCache.store(image, image);
		
		final SurfaceAdapter surface = new SurfaceAdapter(canvas);
		PixelCache.fromKey(image)
			.drawIndexed(
				new SurfaceAdapter(canvas),
				surface.getCanvas(),
				data,
				image.getImageMode(),
				null);
		
		PixelCache.release(image);
	}
	
	/**
	 * Checks whether rendering applies to the specified image.
	 * @param image The image to check.
	 * @return True if the image is eligible.
	 */
	public static boolean isEligible(BaseImage image)
	{
		// Status 1 is always eligible. Status 0 is eligible only when the default provider is
		// Evaluation, and any other status is not. A null image counts as status 0.
		boolean evaluated = false;
		int status = 0;

		if (image != null)
		{
			status = RenderStatus.getStatus(RenderStatus.getState(image));
		}
		
		if (status == 0 && ProviderSettings.getDefaultProvider() == ProviderMode.Evaluation)
		{
			evaluated = true;
		}
		else if (status == 1)
		{
			evaluated = true;
		}
		
		return evaluated;
	}
}
