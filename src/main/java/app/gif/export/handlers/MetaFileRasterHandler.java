/*
 * Handler that supplies a WebPExportHandler and accepts FrameHeader options for either a
 * BaseRasterImage or any image whose data size is 16384.
 */
package app.gif.export.handlers;

import app.dex.util.access.TypeUtil;
import codec.model.FrameHeader;
import lib.common.geometry.Encoder;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.PaintHandler;

public class MetaFileRasterHandler implements PaintHandler {
    @Override
    public Encoder createContext() {
        return new WebPExportHandler();
    }
    @Override
    public boolean apply( final BaseImage image, final AbstractImageOptions options) {
        // The null check guards the data size call when the image is not a BaseRasterImage.
        return (TypeUtil.isInstance(image, BaseRasterImage.class) ||
                (image != null && image.getDataSize() == 16384L)) &&
                TypeUtil.isInstance(options, FrameHeader.class);
    }
}
