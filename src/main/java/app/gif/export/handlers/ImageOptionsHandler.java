/*
 * Handler that supplies a CmxExporter and accepts an image only when it is a LayerSource, the
 * options are not a Session, and the options' observer is an ImageHeader.
 */
package app.gif.export.handlers;

import codec.model.ImageHeader;
import codec.model.Session;
import app.layers.LayerSource;
import lib.common.geometry.Encoder;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.PaintHandler;

public class ImageOptionsHandler implements PaintHandler {

    @Override
    public final Encoder createContext() {
        return new CmxExporter();
    }

    @Override
    public final boolean apply( final BaseImage image,  final AbstractImageOptions options) {
        // The Session test comes first, so Session options are turned away before their observer
        // is looked at.
        return !app.dex.util.access.TypeUtil.isInstance(options, Session.class) &&
                app.dex.util.access.TypeUtil.isInstance(options.getObserver(), ImageHeader.class) &&
                app.dex.util.access.TypeUtil.isInstance(image, LayerSource.class);
    }
}
