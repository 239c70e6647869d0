/*
 * Builds a PngImage of the requested width and height from the Header option, returning null
 * instead of throwing when that option is absent; the stream is never read.
 */
package lib.imaging.sdk.image.internal.formats.creators;

import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.OffsetStream;

final class ConditionalImageCreator implements lib.common.geometry.ImageFactory {
    @Override
    public final BaseImage create(
            OffsetStream stream,
            AbstractImageOptions imageOptions,
            int width,
            int height) {
        codec.model.Header options = app.dex.util.access.TypeUtil
                .getOption(imageOptions, codec.model.Header.class);
        if (options != null) {
            return new png.PngImage(options, width, height);
        } else {
            // Unlike the creators that throw, a missing Header option leaves the caller to handle
            // a null image.
            return null;
        }
    }
}
