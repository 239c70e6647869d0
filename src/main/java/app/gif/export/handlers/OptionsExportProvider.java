/*
 * Chooses GifImageExporter whenever the options are ColorFlags; apply never reads the image, so
 * any image, null included, passes as long as the options match.
 */
package app.gif.export.handlers;

import app.dex.util.access.TypeUtil;
import codec.model.ColorFlags;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Encoder;
import lib.common.geometry.PaintHandler;

public class OptionsExportProvider implements PaintHandler {
    @Override
    public Encoder createContext() {
        return new GifImageExporter();
    }

    @Override
    public boolean apply(BaseImage image, AbstractImageOptions options) {
        return TypeUtil.isInstance(options, ColorFlags.class);
    }
}
