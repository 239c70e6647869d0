package app.gif.export.handlers;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.AbstractImageOptions;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseRasterImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Encoder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintHandler;
import app.dex.util.access.TypeUtil;
import codec.model.EncoderSettings;

public class ShapeCodecFactory implements PaintHandler {

    @Override
    public Encoder createContext() {
        return new CdrRasterExporter();
    }

    @Override
    public boolean apply(BaseImage image, AbstractImageOptions options) {
        // Options must be EncoderSettings. The image then qualifies if it is a BaseRasterImage or
        // reports a data size of exactly 16384; the null check guards that call.
        return (TypeUtil.isInstance(options, EncoderSettings.class)) && (TypeUtil.isInstance(image, BaseRasterImage.class) || (image != null && image.getDataSize() == 16384L));
    }
}
