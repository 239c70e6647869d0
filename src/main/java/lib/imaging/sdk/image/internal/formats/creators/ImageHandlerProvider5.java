package lib.imaging.sdk.image.internal.formats.creators;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.AbstractImageOptions;
import codec.model.FrameHeader;

/**
 * A {@link ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Region} implementation for {@link codec.model.FrameHeader}.
 */
public class ImageHandlerProvider5 implements ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Region {
    @Override
    public ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.ImageFactory getImageFactory() {
        return new PixelLayerFactory();
    }

    /**
     * Matches on the options type alone. Each getFactory call builds a new PixelLayerFactory, so
     * no factory is shared between callers.
     */
    @Override
    public boolean accepts(AbstractImageOptions options) {
        return app.dex.util.access.TypeUtil.isInstance(options, FrameHeader.class);
    }
}
