package app.gif.export.handlers;

import app.dex.util.access.TypeUtil;
import codec.model.Names;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.Encoder;
import lib.common.geometry.PaintHandler;

public class Jpeg2000ExportHandler implements PaintHandler {

    @Override
    public Encoder createContext() {
        return new Jpeg2000StreamExporter();
    }

    @Override
    public boolean apply(BaseImage image, AbstractImageOptions options) {
        // Matches raster images, or any non-null image whose format code equals exactly 16384L (an exact
        // comparison, not a bit test), and only with Names options.
        return (TypeUtil.isInstance(image, BaseRasterImage.class) || (image != null && image.getDataSize() == 16384L)) && TypeUtil.isInstance(options, Names.class);
    }
}
