/*
 * Chooses SvgExporter when the options are ImageState and the image is an AbstractRasterPainter.
 */
package app.gif.export.handlers;

import codec.model.ImageState;
import app.render.impl.AbstractRasterPainter;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Encoder;
import lib.common.geometry.PaintHandler;

public class SvgExportFactory implements PaintHandler {

    @Override
    public Encoder createContext() {
        return new SvgExporter();
    }

    @Override
    public boolean apply(BaseImage image, AbstractImageOptions options) {
        // Both tests use instanceof, so a null image or null options never match.
        return (options instanceof ImageState) && (image instanceof AbstractRasterPainter);
    }
}
