/*
 * Pairs TiffFieldSet options with ColorLookupFactory: accepts tests whether the options are an
 * instance of TiffFieldSet, and getImageFactory returns a new factory on each call, so nothing is
 * shared.
 */
package lib.imaging.sdk.image.internal.formats.creators;

import lib.common.geometry.AbstractImageOptions;
import codec.model.TiffFieldSet;

/**
 * A {@link lib.common.geometry.Region} implementation for {@link codec.model.TiffFieldSet}.
 */
public class ImageHandlerProvider4 implements lib.common.geometry.Region {
    @Override
    public lib.common.geometry.ImageFactory getImageFactory() {
        return new ColorLookupFactory();
    }

    @Override
    public boolean accepts(AbstractImageOptions options) {
        return app.dex.util.access.TypeUtil.isInstance(options, TiffFieldSet.class);
    }
}
