/*
 * Exports a raster image with FrameHeader options by passing it, the stream and a region to
 * AnimatedImage.write. Null arguments are rejected first, then a non-raster image fails with
 * BaseFormatException and any other options type with ArgumentRangeException.
 */
package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import app.codec.exception.BaseFormatException;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.io.streams.AsyncStream;
import app.image.frame2.AnimatedImage;
import codec.model.FrameHeader;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;

public class WebPExportHandler extends ExporterBase {
    @Override
    public void exportImage(BaseImage image, AsyncStream stream, AbstractImageOptions optionsBase, IntRectangle boundsRectangle) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }

        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        if (optionsBase == null) {
            throw new ArgumentNullException("optionsBase");
        }

        // A null from the cast is treated as a type mismatch, so this cast and the options cast
        // below double as type checks.
        BaseRasterImage rasterImage =  TypeUtil.cast(image, BaseRasterImage.class);

        if (rasterImage == null) {
            throw new BaseFormatException("Cannot export non raster images.");
        }

        FrameHeader options = TypeUtil.cast(optionsBase, FrameHeader.class);

        if (options == null) {
            throw new ArgumentRangeException("Expected WebPOptions.", "optionsBase");
        }

        // An empty bounds rectangle means the whole image canvas is written; otherwise only the
        // given bounds are.
        boolean useImageCanvasIfNoBound = false;

        if (boundsRectangle.isEmpty()) {
            useImageCanvasIfNoBound =true;
        }

        AnimatedImage.write(rasterImage, stream, useImageCanvasIfNoBound ? image.getCanvas() : boundsRectangle, options);
    }
}
