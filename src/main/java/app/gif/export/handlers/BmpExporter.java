/*
 * Writes a raster image as a BMP file. exportImage first checks its inputs: the image must be a
 * raster image, the options must be Page options, and bit depths of 8 or less need a palette. It
 * then fills a BmpImage header from those options and the bounds rectangle, and BmpWriter.save
 * writes the header and pixels. All output goes through an OffsetStream that wraps the caller's
 * stream and is closed on every exit path.
 */
package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import app.bitstream2.BmpImage;
import app.buffer.view.UnitConverter;
import app.codec.exception.BaseFormatException;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.NotImplementedException;
import app.io.streams.AsyncStream;
import app.numeric.ByteScale;
import app.bitmap.codec.bmp.BmpWriter;
import codec.model.Page;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;

public class BmpExporter extends ExporterBase {

    @Override
    public void exportImage(BaseImage image, AsyncStream stream, AbstractImageOptions options, IntRectangle boundsRectangle) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }

        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        if (options == null) {
            throw new ArgumentNullException("optionsBase");
        }

        // A null cast result means the image has no raster pixels, so it cannot be written as BMP.
        BaseRasterImage rasterImage = TypeUtil.castTo(image, BaseRasterImage.class);
        if (rasterImage == null) {
            throw new BaseFormatException("Cannot export non raster images.");
        }

        if (!TypeUtil.isInstance(options, Page.class)) {
            throw new ArgumentRangeException("The save options should be BmpSaveOptions type.", "optionsBase");
        }

        Page bmpOptions = TypeUtil.castTo(options, Page.class);

        // Palette depths need the palette here because its size sets the data offset further down.
        if (bmpOptions.getBitsPerPixel() <= 8 && bmpOptions.getPalette() == null) {
            throw new ArgumentRangeException("You should specify palette for images with 8 bits per pixel or less.", "optionsBase");
        }

        // An empty rectangle means "whole image", so the image canvas is used instead.
        if (boundsRectangle.isEmpty()) {
            boundsRectangle = image.getCanvas();
        }

        OffsetStream targetStream = new OffsetStream(stream);
        try {
            BmpImage bmpFrame = new BmpImage();
            bmpFrame.reset();
            bmpFrame.setHeight(boundsRectangle.getHeight());
            bmpFrame.setWidth(boundsRectangle.getWidth());
            // A non-zero getTimestamp value is stored as the image size and is also tested below
            // as the compression selector.
            bmpFrame.setImageSize(bmpOptions.getTimestamp());
            bmpFrame.setBitCount(TypeUtil.convert(bmpOptions.getBitsPerPixel(), 9));
            // A non-zero value is only accepted when the header built so far reports RLE;
            // otherwise the export stops before anything is written.
            if (bmpOptions.getTimestamp() != 0 && !bmpFrame.isRle()) {
                throw new NotImplementedException("Compression other than RGB && RLE4 and 8 for 4 and 8 bit images are not supported.");
            }

            // Resolution is optional, and without it these header fields keep the values set by
            // reset().
            if (bmpOptions.getResolution() != null) {
                bmpFrame.setPlanes(ByteScale.scale(UnitConverter.metersToInches(bmpOptions.getResolution().getX())));
                bmpFrame.setYPixelsPerMeter(ByteScale.scale(UnitConverter.metersToInches(bmpOptions.getResolution().getY())));
            }

            int bpp = bmpOptions.getBitsPerPixel();

            switch (bpp) {
                case 1:
                case 4:
                case 8: {
                    // Palette entries (4 bytes each) follow the 14-byte file header and the 40-byte info header.
                    bmpFrame.setDataOffset((bmpOptions.getPalette().size() << 2) + 14 + 40 & 0xffffffffl);
                    break;
                }
                case 16:
                case 24:
                case 32: {
                    // These depths carry no palette, so the colour count is zero.
                    bmpFrame.setXPixelsPerMeter(0);
                    bmpFrame.setColorsUsed(0);
                    break;
                }
                // Any other depth, such as 2, is rejected before anything is written.
                default: {
                    throw new ArgumentOutOfRangeException("optionsBase", "You have specified wrong bits per pixel value.");
                }
            }

            BmpWriter.save(rasterImage, targetStream, bmpFrame, bmpOptions.getPalette(), boundsRectangle);
            // The flush holds the lock on the wrapped value, so it cannot interleave with other
            // writers that synchronize on the same object.
            synchronized (targetStream.getValue()) {
                targetStream.flush();
            }
        } finally {
            // Closing in finally releases the wrapper even when validation inside the try or the
            // write throws.
            targetStream.close();
        }
    }
}
