/*
 * Pairs Header options with ConditionalImageCreator: accepts tests whether the options are an
 * instance of Header, and getImageFactory returns a fresh creator on each call, sharing no state.
 */
package lib.imaging.sdk.image.internal.formats.creators;

import lib.common.geometry.AbstractImageOptions;

/**
 * A {@link lib.common.geometry.Region} implementation for {@link codec.model.Header}.
 */
public class ImageHandlerProvider2 implements lib.common.geometry.Region {
    @Override
    public lib.common.geometry.ImageFactory getImageFactory() {
        return new ConditionalImageCreator();
    }

    @Override
    public boolean accepts(AbstractImageOptions options) {
        return app.dex.util.access.TypeUtil.isInstance(options, codec.model.Header.class);
    }
}
