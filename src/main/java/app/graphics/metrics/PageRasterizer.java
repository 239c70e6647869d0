/*
 * Turns image data into Blending raster data by two routes. renderToBitmap loads a BaseImage from
 * the start of the source, re-saves it into an in-memory buffer with a Page describing it, and
 * reads that buffer back. rasterize instead paints a raster image's canvas through a RasterSink
 * that copies pixel runs into a new Bitmap2 of the same size.
 */
package app.graphics.metrics;

import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import lib.common.geometry.ShapePath;
import app.exceptions.NotSupportedException;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.Blending;
import app.path.op.PathOp;
import app.buffer.view.AlphaPremultiplyFilter;
import app.buffer.view.LicenseMode;
import app.buffer.view.PaintDispatcher;
import app.buffer.view.ProviderFactory;
import app.watermark.PixelCopier;
import codec.model.Page;
import app.io.streams.ByteBuffer2;

/**
 * A class that implements loading images to imaging API and save it as raster images.
 */
public final class PageRasterizer {

	/**
	 * A method to load image from image source to raster data.
	 *
	 * @param source image source stream
	 * @return raster data
	 */
	public static Blending renderToBitmap(final ByteBuffer2 source) {
		// Rewinding lets a source that has already been read be loaded from its first byte.
		source.seek(0);

		final ByteBuffer2 buff = new ByteBuffer2();

		final BaseImage image = BaseImage.loadFromStart(source);

		try {
			if (ProviderFactory.getDefaultProvider() == LicenseMode.Evaluation) {
				// Evaluation-mode hook; its arguments are passed as a single array.
				final Object[] args = new Object[6];
				args[0] = image;
				args[1] = Boolean.TRUE;
				new PathOp().equals(args);
			}

			final Page page = new Page();

			page.setBitsPerPixel(image.getFrameCount());
			page.setMode(image.getImageMode());

			image.saveToSource(buff, page, image.getCanvas());
		} finally {
			// The image is closed whether or not saving succeeds.
			image.close();
		}

		// The buffer is rewound so reading starts at the first saved byte.
		buff.seek(0);

		return Blending.readImage(buff);
	}

	@Deprecated
	public static Blending rasterize(final BaseImage image) {
		// Any non-raster image is rejected, and so is null, since instanceof is false for it.
		if (!(image instanceof BaseRasterImage)) {
			throw new NotSupportedException("Only raster images are supported at" +
					" the moment");
		}

		final BaseRasterImage rasterImage = (BaseRasterImage) image;

		final Bitmap2 bmp2 = new Bitmap2(rasterImage.getWidth(), rasterImage.getHeight());

		ShapeMapper shapeMapper = new RasterSink(bmp2, rasterImage.getImageMode());

		if (rasterImage.isProcessingEnabled()) {
			// When processing is enabled, the sink is wrapped in a premultiplying filter, so
			// painted pixels pass through it before reaching the bitmap.
			shapeMapper = new AlphaPremultiplyFilter(shapeMapper);
		}

		PaintDispatcher.paint(rasterImage, rasterImage.getCanvas(), shapeMapper);

		return bmp2;
	}

	static final class RasterSink implements ShapeMapper {

		private final Bitmap2 surface;

		/**
		 * Holds the image mode given to the constructor and passes it to every pixel copy.
		 */
		private final ShapePath state;

		RasterSink(final Bitmap2 bmp2, final ShapePath rasterImage) {
			this.surface = bmp2;

			this.state = rasterImage;
		}

		@Override
		public final void map(final IntRectangle bounds, final int[] sequence, final Point2 mod, final Point2 size) {
			// Only the bounds and the pixel sequence are used here; mod and size are ignored.
			PixelCopier.setPixels(this.surface, sequence, bounds, this.state);
		}
	}
}
