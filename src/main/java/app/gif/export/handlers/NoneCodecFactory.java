package app.gif.export.handlers;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.AbstractImageOptions;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Encoder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintHandler;

public class NoneCodecFactory implements PaintHandler {

    @Override
    public Encoder createContext() {
        return new EpsExporter();
    }

    @Override
    public boolean apply(BaseImage image, AbstractImageOptions options) {
        // Always false, so apply never selects this factory for any image or options.
        return false;
    }
}
