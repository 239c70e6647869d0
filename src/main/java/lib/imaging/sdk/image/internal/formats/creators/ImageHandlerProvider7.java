/*
 * Pairs ImageState options with LayeredImageCreator: accepts tests whether the options are an
 * instance of ImageState, and getImageFactory returns a new creator on each call, so nothing is
 * shared.
 */
package lib.imaging.sdk.image.internal.formats.creators;

import lib.common.geometry.AbstractImageOptions;
import codec.model.ImageState;

/**
 * A {@link lib.common.geometry.Region} implementation for {@link ImageState}.
 */
public class ImageHandlerProvider7 implements lib.common.geometry.Region {
    @Override
    public lib.common.geometry.ImageFactory getImageFactory() {
        return new LayeredImageCreator();
    }

    @Override
    public boolean accepts(AbstractImageOptions options) {
        return app.dex.util.access.TypeUtil.isInstance(options, ImageState.class);
    }
}
