/*
 * Renders a raster image to encoded bytes: pixels for the given area are painted into a temporary
 * Bitmap2 through RasterSink, then the bitmap is saved to a new stream in a format that either is
 * passed in or follows the image's bit depth.
 */
package app.image.render;

import app.buffer.view.PaintDispatcher;
import image.frame.ImageFormat;
import app.graphics.geometry.Bitmap2;
import app.io.streams.ByteBuffer2;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;

public final class ImageRenderer {
	public static ByteBuffer2 renderImage(BaseRasterImage image) {
		return renderImageWithFormat(image, image.getRenderController(), null);
	}

	public static ByteBuffer2 renderImageWithFormat(BaseRasterImage image, IntRectangle area, ImageFormat format) {
		ByteBuffer2 stream = new ByteBuffer2();
		Bitmap2 bitmap = new Bitmap2(area.getWidth(), area.getHeight(), 2498570);
		try {
			PaintDispatcher.paint(image, area, new RasterSink(bitmap));
			// With no format given, bit depths 32, 16 and 8 pick their matching formats and any
			// other depth gets the default.
			if (format == null) {
				long imageBitDepth = image.getBitDepth();
				if (imageBitDepth == 32)
					format = ImageFormat.bits32();
				else if (imageBitDepth == 16)
					format = ImageFormat.bits16();
				else if (imageBitDepth == 8)
					format = ImageFormat.bits8();
				else
					format = ImageFormat.defaultFormat();
			}
			bitmap.saveTo(stream, format);
		} finally {
			bitmap.dispose();
		}
		return stream;
	}

	static final class RasterSink implements ShapeMapper {
		private Bitmap2 target;

		public RasterSink(Bitmap2 value) {
			target = value;
		}

		@Override
		public final void map(IntRectangle transform, int[] data, Point2 source, Point2 destination) {
			// Writes the whole pixel block at the bitmap's top-left corner, one row of the
			// transform's width per scanline; the source and destination points are ignored.
			target.getBufferedImage().setRGB(0, 0, transform.getWidth(), transform.getHeight(), data, 0,
					transform.getWidth());
		}
	}
}
