package app.gif.export.handlers;

import app.dex.util.access.TypeUtil;
import app.svg.parse.SvgDocument;
import codec.model.BaseBuilder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.AbstractImageOptions;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Encoder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintHandler;

public class MetafileExportFactory implements PaintHandler {

    @Override
    public final Encoder createContext() {
        return new SvgRenderer();
    }

    @Override
    public final boolean apply(BaseImage image, AbstractImageOptions options) {
        // Matches only SvgDocument images with BaseBuilder options. Both methods are final, so
        // subclasses cannot change which pairs are accepted.
        return TypeUtil.isInstance(image, SvgDocument.class) && TypeUtil.isInstance(options, BaseBuilder.class);
    }
}
