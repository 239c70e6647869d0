/*
 * Pairs Names options with Jpeg2000ImageCreator: accepts reports whether the options are an
 * instance of Names, and getImageFactory returns a new creator on each call, so no state is
 * shared.
 */
package lib.imaging.sdk.image.internal.formats.creators;

import codec.model.Names;
import lib.common.geometry.AbstractImageOptions;

/**
 * A {@link lib.common.geometry.Region} implementation for {@link codec.model.Names}.
 */
public class ImageHandlerProvider1 implements lib.common.geometry.Region {
    @Override
    public lib.common.geometry.ImageFactory getImageFactory() {
        return new Jpeg2000ImageCreator();
    }

    @Override
    public boolean accepts(AbstractImageOptions options) {
        return app.dex.util.access.TypeUtil.isInstance(options, Names.class);
    }
}
