package app.gif.export.handlers;

import app.dex.util.access.TypeUtil;
import codec.model.FrameHeader;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Encoder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.AbstractImageOptions;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseRasterImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintHandler;

public class MetaFileRasterHandler implements PaintHandler {
    @Override
    public Encoder createContext() {
        return new WebPExportHandler();
    }
    @Override
    public boolean apply( final BaseImage image, final AbstractImageOptions options) {
        return (TypeUtil.isInstance(image, BaseRasterImage.class) ||
                (image != null && image.getDataSize() == 16384L)) &&
                TypeUtil.isInstance(options, FrameHeader.class);
    }
}
