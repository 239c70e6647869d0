/*
 * Pairs Page options with ValidatedImageCreator: accepts tests whether the options are an instance
 * of Page, and getImageFactory returns a new creator on each call, so nothing is shared between
 * calls.
 */
package lib.imaging.sdk.image.internal.formats.creators;

import lib.common.geometry.AbstractImageOptions;
import codec.model.Page;

/**
 * A {@link lib.common.geometry.Region} implementation for {@link codec.model.Page}.
 */
public class ImageHandlerProvider6 implements lib.common.geometry.Region {
    @Override
    public lib.common.geometry.ImageFactory getImageFactory() {
        return new ValidatedImageCreator();
    }

    @Override
    public boolean accepts(AbstractImageOptions options) {
        return app.dex.util.access.TypeUtil.isInstance(options, Page.class);
    }
}
