package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import app.codec.exception.BaseFormatException;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;
import app.io.streams.AsyncStream;
import app.jpeg.writer.JpegImage;
import codec.model.EncoderSettings;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;

public class CdrRasterExporter extends ExporterBase {
    /**
     * @param image image data for export
     * @param stm stream for export
     * @param optionsBase save image options
     * @param bounds area of base image for export; if it is empty - will export whole image
     * @throws BaseFormatException Thrown when the image is not a raster image
     */
    @Override
    public void exportImage(BaseImage image, AsyncStream stm, AbstractImageOptions optionsBase, IntRectangle bounds) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }
        if (stm == null) {
            throw new ArgumentNullException("stream");
        }
        if (optionsBase == null) {
            throw new ArgumentNullException("optionsBase");
        }

        // TypeUtil.cast yields null for anything that is not a BaseRasterImage, so vector images
        // are rejected here rather than failing later in the JPEG writer.
        BaseRasterImage rasterImage = TypeUtil.cast(image, BaseRasterImage.class);
        if (rasterImage == null) {
            throw new BaseFormatException("Cannot export non raster images.");
        }

        // Bounds is not null-checked, so callers pass an empty rectangle, not null, to export the
        // whole image.
        IntRectangle exportBounds = bounds.isEmpty() ? image.getBounds() : bounds;
        // A direct cast: options of any other type throw ClassCastException here.
        EncoderSettings imageOptions = (EncoderSettings) optionsBase;
        JpegImage.writeImage(rasterImage, stm, imageOptions.getScanInfo(), imageOptions.getFrameInfo(), imageOptions.getColorModel(), imageOptions, exportBounds.copy());
    }
}
