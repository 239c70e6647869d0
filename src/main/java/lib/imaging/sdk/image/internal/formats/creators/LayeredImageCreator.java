/*
 * Builds an SvgDocument of the requested width and height from the ImageState option, and returns
 * null rather than throwing when that option is absent; the stream is not read.
 */
package lib.imaging.sdk.image.internal.formats.creators;

import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.OffsetStream;

final class LayeredImageCreator implements lib.common.geometry.ImageFactory {
    @Override
    public final BaseImage create(
            OffsetStream stream,
            AbstractImageOptions imageOptions,
            int width,
            int height) {
        codec.model.ImageState options = app.dex.util.access.TypeUtil
                .getOption(imageOptions, codec.model.ImageState.class);
        if (options != null) {
            return new app.svg.parse.SvgDocument(options, width, height);
        } else {
            return null;
        }
    }
}
