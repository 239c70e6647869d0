package app.gif.export.handlers;

import app.dex.util.access.TypeUtil;
import codec.model.ColorFlags;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.AbstractImageOptions;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Encoder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintHandler;

public class OptionsExportProvider implements PaintHandler {
    @Override
    public Encoder createContext() {
        return new GifImageExporter();
    }

    @Override
    public boolean apply(BaseImage image, AbstractImageOptions options) {
        // The image is not inspected. Any ColorFlags options match, whatever the image type.
        return TypeUtil.isInstance(options, ColorFlags.class);
    }
}
