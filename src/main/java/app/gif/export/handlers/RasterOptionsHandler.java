/*
 * Handler that supplies a RasterJpeg2000Exporter and accepts Header options for a BaseRasterImage
 * or any image whose data size is 16384.
 */
package app.gif.export.handlers;

import codec.model.Header;
import lib.common.geometry.Encoder;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.PaintHandler;

public class RasterOptionsHandler implements PaintHandler {
    @Override
    public Encoder createContext() {
        return new RasterJpeg2000Exporter();
    }

    @Override
    public boolean apply( final BaseImage image, final AbstractImageOptions options) {
        // instanceof rejects null options, and the null check guards the data size call.
        return options instanceof Header &&  (image instanceof BaseRasterImage || (image != null && image.getDataSize() == 16384L));
    }
}
