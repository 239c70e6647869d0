package app.gif.export.handlers;

import app.dex.util.access.TypeUtil;
import codec.model.ScanConfig;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.AbstractImageOptions;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseRasterImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Encoder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintHandler;

public class RasterExportProvider implements  PaintHandler {
    @Override
    public Encoder createContext() {
        return new BridgeBase();
    }

    @Override
    public boolean apply(BaseImage image, AbstractImageOptions options) {
        // Options must be a ScanConfig. The image then matches as a BaseRasterImage or by its data
        // size alone, and the null check keeps getDataSize from being called on null.
        return TypeUtil.isInstance(options, ScanConfig.class) &&
                (TypeUtil.isInstance(image, BaseRasterImage.class) || (image != null && image.getDataSize() == 16384));
    }
}
