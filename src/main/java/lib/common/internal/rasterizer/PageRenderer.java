package lib.common.internal.rasterizer;

import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.FrameFlags;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.SizeF;
import imaging.internal.shared.core.system.runtime.output.GraphicsCanvasRenderer;
import app.geometry.core.Units;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.GraphicsContext;
import app.exceptions.ArgumentRangeException;
import app.emf.plus.path.NodeRenderer;
import app.watermark.PixelCopier;
import app.chart.model.ShapeAnchor;
import app.arrays.dynamic.SystemStrings;
import app.buffer.view.ColorUtils;
import app.io.streams.AsyncStream;
import app.pattern.stream.StreamSource;

public final class PageRenderer {

	/**
	 * Renders the page through the canvas pipeline straight into a raster image and saves it to
	 * the stream. The offset flag has no effect here.
	 */
	public static void drawPage(Object dimension, ShapeAnchor page, AsyncStream options, AbstractImageOptions graphicsCanvas, boolean offset) {
		// Work on a copy so that setting paint and antialias does not change the caller's options.
		// The copy is disposed last, after the image.
		AbstractImageOptions optionsCopy = graphicsCanvas.copy();
		try {
			optionsCopy.setPaint(new StreamSource(options, false));
			optionsCopy.setAntialias(true);

			BaseRasterImage image = (BaseRasterImage) BaseImage.createImage(optionsCopy,
					page.getWidthRounded(), page.getHeightRounded());

			try {
				image.setTag(dimension);

				FrameFlags canvas = new FrameFlags(image);

				canvas.setSmoothing(3);
				canvas.setAntiAlias(graphicsCanvas.getObserver().getAntiAlias());
				canvas.setQuality(graphicsCanvas.getObserver().getQuality());

				// Draws from the origin and scales the page's point size to its pixel size so the
				// whole page fits.
				new GraphicsCanvasRenderer(canvas).drawNodeToFit(
						page,
						new SizeF(page.getWidth(), page.getHeight()),
						0.0F, 0.0F,
						(float) Units.pointsToPixels(page.getWidth()),
						(float) Units.pointsToPixels(page.getHeight()));

				image.setDirty(true);
				image.saveToSource(options, optionsCopy, IntRectangle.empty());
			} finally {
				((BaseImage) image).dispose();
			}
		} finally {
			optionsCopy.dispose();
		}
	}

	/**
	 * Renders into a bitmap first, copies its pixels into an array, and then writes them into a
	 * new raster image.
	 */
	public static void renderBitmap(final Object dimension, ShapeAnchor page, AsyncStream options, AbstractImageOptions paintfx, boolean offset) {
		// With the flag, pixels left at zero take the invalid color value; without it they stay 0.
		renderBitmap(dimension, page, options, paintfx, offset ? ColorUtils.invalidColor() : 0);
	}

	/**
	 * As above, with the pixels the page leaves at zero filled with the background color (ARGB).
	 */
	public static void renderBitmap(final Object dimension, ShapeAnchor page, AsyncStream options, AbstractImageOptions paintfx, int background) {
		NodeRenderer nodeRenderer = new NodeRenderer();
		try {
			Bitmap2 bitmap = new Bitmap2(page.getWidthRounded(), page.getHeightRounded());
			int width;
			int height;
			int pixelsArraySize;
			int[] pixelsArray;
			try {
				// The resolution is fixed at 96 whatever options are passed.
				bitmap.setResolution(96.0F, 96.0F);

				GraphicsContext graphics = GraphicsContext.fromImage(bitmap);
				try {
					// Width and height are read while the bitmap is alive because they are still
					// needed after it is disposed. The raster created later uses the same size, so
					// the pixel array exactly covers its bounds.
					width = bitmap.getWidth();
					height = bitmap.getHeight();
					graphics.setSmoothingMode(3);
					graphics.setAntiAlias(paintfx.getObserver().getAntiAlias());
					graphics.setQuality(paintfx.getObserver().getQuality());

					nodeRenderer.renderScaled(page, new SizeF(page.getShape().getWidth(), page.getShape().getHeight()), graphics, 0.0F, 0.0F,
							page.getShape().getWidth(),
							page.getShape().getHeight());

					pixelsArraySize = width * height;
					pixelsArray = new int[pixelsArraySize];
					PixelCopier.getAllPixels(bitmap, pixelsArray);
				} finally {
					graphics.dispose();
				}
			} finally {
				bitmap.dispose();
			}

			// Pixels left at zero are replaced by the background color
			if (background != 0) {
				for (int i = 0; i < pixelsArraySize; i++) {
					if (pixelsArray[i] == 0) {
						pixelsArray[i] = background;
					}
				}
			}

			AbstractImageOptions paintfx2 = paintfx.copy();
			try {
				paintfx2.setPaint(new StreamSource(options, false));
				paintfx2.setAntialias(true);

				BaseRasterImage image = (BaseRasterImage) BaseImage.createImage(
						paintfx2, width, height);

				try {
					image.setTag(dimension);

					image.visit(image.getBounds(), pixelsArray);
					image.setDirty(true);
					image.saveToSource(options, paintfx2, IntRectangle.empty());
				} finally {
					((BaseImage) image).dispose();
				}
			} finally {
				paintfx2.dispose();
			}
		} catch (ArgumentRangeException cause) {
			throw new ArgumentRangeException(SystemStrings.formatString("new Bitmap({0}, {1}) caused {2}",
					Integer.valueOf(page.getWidthRounded()),
					Integer.valueOf(page.getHeightRounded()), cause.getMessage()), cause);
		}
	}
}
