/*
 * Matches exports to the raster handler: the options must be ImageState, and the image a raster
 * image, a RasterPainter or an SvgDocument.
 */
package app.gif.export.handlers;

import app.dex.util.access.TypeUtil;
import app.render.impl.RasterPainter;
import app.svg.parse.SvgDocument;
import codec.model.ImageState;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.Encoder;
import lib.common.geometry.PaintHandler;

public class RasterExportFactory2 implements PaintHandler {

    @Override
    public Encoder createContext() {
        return new RasterExportHandler();
    }

    @Override
    public boolean apply(BaseImage image, AbstractImageOptions options) {
        // Returns false for a null image, because instanceof is false for null.
        return TypeUtil.isInstance(options, ImageState.class) && (image instanceof BaseRasterImage || image instanceof RasterPainter || image instanceof SvgDocument);
    }
}
