/*
 * Pairs EncoderSettings options with ShapeLayerFactory: accepts tests whether the options are an
 * instance of EncoderSettings, and getImageFactory returns a new factory on each call, so nothing
 * is shared.
 */
package lib.imaging.sdk.image.internal.formats.creators;

import codec.model.EncoderSettings;
import lib.common.geometry.AbstractImageOptions;

/**
 * A {@link lib.common.geometry.Region} implementation for {@link EncoderSettings}.
 */
public class ImageHandlerProvider3 implements lib.common.geometry.Region {
    @Override
    public lib.common.geometry.ImageFactory getImageFactory() {
        return new ShapeLayerFactory();
    }

    @Override
    public boolean accepts(AbstractImageOptions options) {
        return app.dex.util.access.TypeUtil.isInstance(options, EncoderSettings.class);
    }
}
