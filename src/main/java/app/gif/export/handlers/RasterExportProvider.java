/*
 * Hands out a BridgeBase encoder for ScanConfig options paired with either a BaseRasterImage or
 * any non-null image whose data size is exactly 16384.
 */
package app.gif.export.handlers;

import app.dex.util.access.TypeUtil;
import codec.model.ScanConfig;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.Encoder;
import lib.common.geometry.PaintHandler;

public class RasterExportProvider implements  PaintHandler {
    @Override
    public Encoder createContext() {
        return new BridgeBase();
    }

    @Override
    public boolean apply(BaseImage image, AbstractImageOptions options) {
        // The null test guards the getDataSize call in the second alternative.
        return TypeUtil.isInstance(options, ScanConfig.class) &&
                (TypeUtil.isInstance(image, BaseRasterImage.class) || (image != null && image.getDataSize() == 16384));
    }
}
