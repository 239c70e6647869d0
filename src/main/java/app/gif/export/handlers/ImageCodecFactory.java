/*
 * Handler that pairs an ImageRasterExporter with an image that is an AbstractRasterPainter, but
 * only when the options are a ScanEncoder; createContext returns a new exporter on each call.
 */
package app.gif.export.handlers;

import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Encoder;
import lib.common.geometry.PaintHandler;
import app.dex.util.access.TypeUtil;
import codec.model.ScanEncoder;
import app.render.impl.AbstractRasterPainter;

public class ImageCodecFactory implements PaintHandler {

    @Override
    public Encoder createContext() {
        return new ImageRasterExporter();
    }

    @Override
    public boolean apply(BaseImage image, AbstractImageOptions options) {
        return TypeUtil.isInstance(image, AbstractRasterPainter.class) && TypeUtil.isInstance(options, ScanEncoder.class);
    }
}
