/*
 * Pairs FrameHeader options with PixelLayerFactory: accepts tests whether the options are an
 * instance of FrameHeader, and getImageFactory returns a new factory on each call, so nothing is
 * shared.
 */
package lib.imaging.sdk.image.internal.formats.creators;

import lib.common.geometry.AbstractImageOptions;
import codec.model.FrameHeader;

/**
 * A {@link lib.common.geometry.Region} implementation for {@link codec.model.FrameHeader}.
 */
public class ImageHandlerProvider5 implements lib.common.geometry.Region {
    @Override
    public lib.common.geometry.ImageFactory getImageFactory() {
        return new PixelLayerFactory();
    }

    @Override
    public boolean accepts(AbstractImageOptions options) {
        return app.dex.util.access.TypeUtil.isInstance(options, FrameHeader.class);
    }
}
