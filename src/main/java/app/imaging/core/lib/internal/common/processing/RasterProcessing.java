package app.imaging.core.lib.internal.common.processing;

import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.ShapeMapper;
import app.buffer.view.PaintDispatcher;

/** Runs the pixels of an image area through a processor. */
public final class RasterProcessing
{
	private RasterProcessing()
	{
	}

	/**
	 * Paints the area of the image into the processor, as PaintDispatcher.paint does.
	 */
	public static void paint(BaseRasterImage image, IntRectangle area, ShapeMapper processor)
	{
		PaintDispatcher.paint(image, area, processor);
	}
}
