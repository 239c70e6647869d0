package app.gif.export.handlers;

import codec.model.Header;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Encoder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.AbstractImageOptions;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseRasterImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintHandler;

public class RasterOptionsHandler implements PaintHandler {
    @Override
    public Encoder createContext() {
        return new RasterJpeg2000Exporter();
    }

    @Override
    public boolean apply( final BaseImage image, final AbstractImageOptions options) {
        return options instanceof Header &&  (image instanceof BaseRasterImage || (image != null && image.getDataSize() == 16384L));
    }
}
