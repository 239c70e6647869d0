package app.gif.export.handlers;

import app.dex.util.access.TypeUtil;
import app.imaging.export.raster.MetafileExporter;
import app.odf.drawing.page.PageSource;
import codec.model.Session;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.AbstractImageOptions;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Encoder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintHandler;

public class ExplicitExportProvider implements PaintHandler {
    @Override
    public Encoder createContext() {
        return new MetafileExporter();
    }

    @Override
    public boolean apply(BaseImage image, AbstractImageOptions options) {
        // Both conditions must hold. Session options alone are not enough, because the image must
        // also be a PageSource.
        return TypeUtil.isInstance(options, Session.class) && TypeUtil.isInstance(image, PageSource.class);
    }
}
