package app.gif.export.handlers;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.IntRectangle;

import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.io.streams.AsyncStream;
import app.render.impl.RasterPainter;
import app.svg.parse.SvgDocument;
import codec.model.ImageState;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.AbstractImageOptions;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseRasterImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.IntRectangle;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.rasterizer.DocumentInfoWriter;

/**
 * Dispatches on the runtime type of the image. The options are passed on as they are or cast to
 * ImageState.
 */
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

        // Branches are tried in this order, so an image that matches several types takes the first
        // branch.
        if (TypeUtil.isInstance(image, SvgDocument.class)) {
            SvgDocument.renderTo(stream, TypeUtil.cast(image, SvgDocument.class), TypeUtil.cast(optionsBase, ImageState.class));
        }
        else if (TypeUtil.isInstance(image, RasterPainter.class)) {
            DocumentInfoWriter.writeDocumentInfo((RasterPainter)image, stream, optionsBase);
        }
        else if (TypeUtil.isInstance(image, BaseRasterImage.class)) {
            SvgDocument.rasterize(stream, TypeUtil.cast(image, BaseRasterImage.class), TypeUtil.cast(optionsBase, ImageState.class));
        }

        else {
            // Any image outside the three handled types is rejected rather than written as an
            // empty result.
            throw new ArgumentRangeException("Export of this type not supported.");
        }
    }
}
