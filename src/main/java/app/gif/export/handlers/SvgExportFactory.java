package app.gif.export.handlers;

import codec.model.ImageState;
import app.render.impl.AbstractRasterPainter;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.AbstractImageOptions;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Encoder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintHandler;

public class SvgExportFactory implements PaintHandler {

    @Override
    public Encoder createContext() {
        return new SvgExporter();
    }

    @Override
    public boolean apply(BaseImage image, AbstractImageOptions options) {
        // Guards SvgExporter, which casts options to ImageState without a check. A null image or
        // null options gives false.
        return (options instanceof ImageState) && (image instanceof AbstractRasterPainter);
    }
}
