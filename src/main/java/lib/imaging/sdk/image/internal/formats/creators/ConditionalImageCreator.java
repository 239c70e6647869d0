package lib.imaging.sdk.image.internal.formats.creators;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.AbstractImageOptions;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;

final class ConditionalImageCreator implements ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.ImageFactory {
    @Override
    public final BaseImage create(
            OffsetStream stream,
            AbstractImageOptions imageOptions,
            int width,
            int height) {
        // Returns null rather than throwing when the options hold no Header, so callers must check
        // the result. The stream is never read here.
        codec.model.Header options = app.dex.util.access.TypeUtil
                .getOption(imageOptions, codec.model.Header.class);
        if (options != null) {
            return new png.PngImage(options, width, height);
        } else {
            return null;
        }
    }
}
