/*
 * Paints a raster image into a new bitmap and encodes that bitmap into a byte buffer.
 * renderWithFormat sizes the bitmap to the requested bounds, lets PaintDispatcher push pixel
 * blocks through BitmapPixelWriter, then saves with the given format or one picked from the
 * source's data size. The bitmap is disposed whether or not painting or saving succeeds.
 */
package app.jpeg.convert;

import lib.common.geometry.IntRectangle;

import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import app.exceptions.ArgumentRangeException;
import image.frame.ImageFormat;
import image.frame.LockedRaster;
import app.graphics.geometry.Bitmap2;
import lib.common.internal.memoryutil.MemoryUtil;
import app.buffer.view.PaintDispatcher;
import app.io.streams.ByteBuffer2;

public final class BitmapRenderer {
    public static ByteBuffer2 render(BaseRasterImage image) {
        return renderWithFormat(image, image.getBounds(), null);
    }

    public static ByteBuffer2 renderWithFormat(BaseRasterImage image, IntRectangle bounds, ImageFormat format) {
        ByteBuffer2 output = new ByteBuffer2();
        // This pixel format code is one of the two that BitmapPixelWriter accepts; with any other
        // code every map call would throw.
        Bitmap2 bitmap = new Bitmap2(bounds.getWidth(), bounds.getHeight(), 2498570);

        try {
            PaintDispatcher.paint(image, bounds, new BitmapPixelWriter(bitmap));
            if (format == null) {
                // Without an explicit format, follow the bit depth of the source image.
                if (image.getDataSize() == 32L) {
                    format = ImageFormat.bitDepth32();
                } else if (image.getDataSize() == 16L) {
                    format = ImageFormat.bitDepth16();
                } else if (image.getDataSize() == 8L) {
                    format = ImageFormat.bitDepth8();
                } else {
                    format = ImageFormat.defaultFormat();
                }
            }

            bitmap.saveTo(output, format);
        } finally {
            // Runs in finally, so the bitmap is released even when painting or saving throws; the
            // buffer is returned only on success.
            bitmap.dispose();
        }

        return output;
    }

    static final class BitmapPixelWriter implements ShapeMapper {
        private Bitmap2 bitmap;

        public BitmapPixelWriter(Bitmap2 bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * Copies a packed row-major block of ints into the bitmap. Only the width and height of
         * area are used: rows and columns are counted from the bitmap's top-left corner, and start
         * and end are not read.
         */
        @Override
        public final void map(IntRectangle area, int[] pixels, Point2 start, Point2 end) {
            Bitmap2 target = this.bitmap;
            if (target.getPixelFormat() != 2498570 && target.getPixelFormat() != 925707) {
                throw new ArgumentRangeException("Support only Format32bppArgb and Format32bppPArgb bitmap formats.", "bitmap");
            } else {
                // The whole bitmap is locked on every call, and unlockRegion runs in finally so
                // the lock is released even if a write fails.
                LockedRaster raster = target.lockRegion(new app.graphics.geometry.IntRectangle(0, 0, target.getWidth(), target.getHeight()), 2, target.getPixelFormat());

                try {
                    int height = area.getHeight();
                    int width = area.getWidth();
                    int stride = raster.getStride();

                    for (int row = 0; row < height; ++row) {
                        int pixelIndex = row * width;
                        // Rows in the locked raster are stride bytes apart, while source rows are
                        // exactly width ints apart; for width 3, the pixel at row 1, column 2 is
                        // read from index 5 and written at byte stride+8.
                        int rowOffset = row * stride;

                        for (int column = 0; column < width; ++column) {
                            int pixel = pixels[pixelIndex];
                            // Each 32bpp pixel takes four bytes of the row.
                            MemoryUtil.putInt(raster.getPixelData(), (column << 2) + rowOffset, pixel);
                            ++pixelIndex;
                        }
                    }
                } finally {
                    target.unlockRegion(raster);
                }

            }
        }
    }
}
