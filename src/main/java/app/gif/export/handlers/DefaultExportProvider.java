package app.gif.export.handlers;

import app.dex.util.access.TypeUtil;
import app.imaging.export.raster.PageExporter;
import tree.node.HugeGroupNode;
import codec.model.ColorEncoder;
import codec.model.ImageState;
import codec.model.Session;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.AbstractImageOptions;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Encoder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintHandler;

/**
 * Matches only when the options are neither Session nor ImageState, so it does not claim the
 * options that ExplicitExportProvider and RegionExportProvider match on.
 */
public class DefaultExportProvider implements PaintHandler {
    @Override
    public final Encoder createContext() {
        return new PageExporter();
    }

    @Override
    public final boolean apply(BaseImage image, AbstractImageOptions options) {
        // getObserver is reached only after both option type exclusions have passed.
        return !TypeUtil.isInstance(options, Session.class) && !TypeUtil.isInstance(options, ImageState.class) &&
                TypeUtil.isInstance(options.getObserver(), ColorEncoder.class) && TypeUtil.isInstance(image, HugeGroupNode.class);
    }
}
