/*
 * Pairs ColorFlags options with IndexedLayerFactory: accepts tests whether the options are an
 * instance of ColorFlags, and getImageFactory returns a new factory on each call, so nothing is
 * shared.
 */
package lib.imaging.sdk.image.internal.formats.creators;

import codec.model.ColorFlags;
import lib.common.geometry.AbstractImageOptions;

/**
 * A {@link lib.common.geometry.Region} implementation for {@link codec.model.ColorFlags}.
 */
public class ImageHandlerProvider8 implements lib.common.geometry.Region {
    @Override
    public lib.common.geometry.ImageFactory getImageFactory() {
        return new IndexedLayerFactory();
    }

    @Override
    public boolean accepts(AbstractImageOptions options) {
        return app.dex.util.access.TypeUtil.isInstance(options, ColorFlags.class);
    }
}
