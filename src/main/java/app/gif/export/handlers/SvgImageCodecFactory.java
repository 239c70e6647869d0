package app.gif.export.handlers;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.AbstractImageOptions;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Encoder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintHandler;
import render.records.ImageRenderer;

public class SvgImageCodecFactory implements PaintHandler {

    @Override
    public Encoder createContext() {
        return new BufferedImageExporter();
    }

    @Override
    public boolean apply(BaseImage image, AbstractImageOptions options) {
        // Decided by image type alone, so options are ignored. A null image gives false.
        return image instanceof ImageRenderer;
    }
}
