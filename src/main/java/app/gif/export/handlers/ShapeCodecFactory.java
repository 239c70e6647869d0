/*
 * Handler that selects a CdrRasterExporter whenever the options are EncoderSettings and the image
 * is either a BaseRasterImage or has a data size of exactly 16384.
 */
package app.gif.export.handlers;

import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.Encoder;
import lib.common.geometry.PaintHandler;
import app.dex.util.access.TypeUtil;
import codec.model.EncoderSettings;

public class ShapeCodecFactory implements PaintHandler {

    @Override
    public Encoder createContext() {
        return new CdrRasterExporter();
    }

    @Override
    public boolean apply(BaseImage image, AbstractImageOptions options) {
        // The null check stops getDataSize from being called when no image is given.
        return (TypeUtil.isInstance(options, EncoderSettings.class)) && (TypeUtil.isInstance(image, BaseRasterImage.class) || (image != null && image.getDataSize() == 16384L));
    }
}
