/*
 * Builds an image whose kind depends only on the line width in the GraphicsState option:
 * ArchiveEntry when it is zero, ByteRecord otherwise; the stream, width and height are ignored.
 */
package lib.imaging.sdk.image.internal.formats.creators;

import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.OffsetStream;

public class ColorModeImageCreator implements lib.common.geometry.ImageFactory {
    @Override
    public BaseImage create(
            OffsetStream stream,
            AbstractImageOptions imageOptions,
            int width,
            int height) {
        if (app.dex.util.access.TypeUtil.getOption(imageOptions, imaging.eps.model.GraphicsState.class)
                .getLineWidth()
                == 0) {
            return imaging.eps.model.ArchiveEntry.create(true);
        }
        return imaging.eps.model.ByteRecord.create(true);
    }
}
