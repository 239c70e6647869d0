/*
 * Creates a BitmapSurface of the given width and height from the Names option, throwing
 * ArgumentOutOfRangeException when that option is missing instead of returning null; the stream is
 * never read.
 */
package lib.imaging.sdk.image.internal.formats.creators;

import codec.model.Names;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.OffsetStream;
import app.exceptions.ArgumentOutOfRangeException;

public class Jpeg2000ImageCreator implements lib.common.geometry.ImageFactory {
    @Override
    public BaseImage create(
            OffsetStream stream,
            AbstractImageOptions imageOptions,
            int width,
            int height) {
        Names options =
                app.dex.util.access.TypeUtil.getOption(
                        imageOptions, Names.class);
        if (options == null) {
            throw new ArgumentOutOfRangeException("imageOptions", "Expected Jpeg2000Options.");
        }
        // Width and height are not range-checked here and go straight to the surface with the
        // options.
        return new app.render.impl2.BitmapSurface(width, height, options);
    }
}
