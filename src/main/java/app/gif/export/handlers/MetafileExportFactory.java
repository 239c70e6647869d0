/*
 * Selects the SVG renderer as the encoder when the image is an SvgDocument and the options are
 * BaseBuilder; both conditions must hold.
 */
package app.gif.export.handlers;

import app.dex.util.access.TypeUtil;
import app.svg.parse.SvgDocument;
import codec.model.BaseBuilder;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Encoder;
import lib.common.geometry.PaintHandler;

public class MetafileExportFactory implements PaintHandler {

    @Override
    public final Encoder createContext() {
        // A new encoder is created for each call, so no state is shared between exports.
        return new SvgRenderer();
    }

    @Override
    public final boolean apply(BaseImage image, AbstractImageOptions options) {
        return TypeUtil.isInstance(image, SvgDocument.class) && TypeUtil.isInstance(options, BaseBuilder.class);
    }
}
