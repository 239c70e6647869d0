/*
 * Validates the arguments and then sends the image down one of three rendering paths chosen by its
 * runtime type: SvgDocument renders itself, RasterPainter goes through DocumentInfoWriter, and
 * other BaseRasterImage instances are rasterized through SvgDocument. Any other image type ends in
 * an ArgumentRangeException.
 */
package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.io.streams.AsyncStream;
import app.render.impl.RasterPainter;
import app.svg.parse.SvgDocument;
import codec.model.ImageState;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import lib.common.internal.rasterizer.DocumentInfoWriter;

public class RasterExportHandler extends ExporterBase {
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

        if (boundsRectangle.isEmpty()) {
            image.getCanvas();
        }

        // The first matching branch wins, so an image that is both an SvgDocument and a
        // BaseRasterImage is rendered rather than rasterized.
        if (TypeUtil.isInstance(image, SvgDocument.class)) {
            // The options are cast to ImageState here and in the rasterize branch, while the
            // RasterPainter branch passes them through uncast.
            SvgDocument.renderTo(stream, TypeUtil.cast(image, SvgDocument.class), TypeUtil.cast(optionsBase, ImageState.class));
        }
        else if (TypeUtil.isInstance(image, RasterPainter.class)) {
            DocumentInfoWriter.writeDocumentInfo((RasterPainter)image, stream, optionsBase);
        }
        else if (TypeUtil.isInstance(image, BaseRasterImage.class)) {
            SvgDocument.rasterize(stream, TypeUtil.cast(image, BaseRasterImage.class), TypeUtil.cast(optionsBase, ImageState.class));
        }

        else {
            throw new ArgumentRangeException("Export of this type not supported.");
        }
    }
}
