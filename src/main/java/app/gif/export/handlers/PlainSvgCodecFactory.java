/*
 * Handler that selects a RasterPageExporter when the image is a RasterPainter and the options are
 * not a Session but have a MarkerWriter observer.
 */
package app.gif.export.handlers;

import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Encoder;
import lib.common.geometry.PaintHandler;
import app.dex.util.access.TypeUtil;
import codec.model.MarkerWriter;
import codec.model.Session;
import app.render.impl.RasterPainter;

public class PlainSvgCodecFactory implements PaintHandler {

    @Override
    public Encoder createContext() {
        return new RasterPageExporter();
    }

    @Override
    public boolean apply(BaseImage image, AbstractImageOptions options) {
        // The Session check comes first, so Session options are rejected before their observer is
        // inspected.
        return (!TypeUtil.isInstance(options, Session.class) && TypeUtil.isInstance(options.getObserver(), MarkerWriter.class))
                && TypeUtil.isInstance(image, RasterPainter.class);
    }
}
