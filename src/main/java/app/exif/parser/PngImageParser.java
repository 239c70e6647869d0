/*
 * Reads an EPS image from the stream with one shared EpsReader. It then copies the attributes'
 * value onto the image, its parent and the nested entries of the cast view chosen by page count.
 * Last, it resets the page index when the attributes cast to EpsGraphicsState.
 */
package app.exif.parser;

import lib.common.geometry.BaseImage;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Resolver;
import imaging.eps.model.ArchiveEntry;
import imaging.eps.model.ByteRecord;
import imaging.eps.model.EpsGraphicsState;
import imaging.eps.model.EpsImage;
import app.preview.parse.EpsReader;
import app.dex.util.access.TypeUtil;

public class PngImageParser implements Resolver {

    /**
     * Static, so every instance and every call of this resolver uses the same reader.
     */
    public static final EpsReader DEFAULT_CHUNK_READER = new EpsReader();

    @Override
    public BaseImage resolve(OffsetStream offsetStream, PaintAttributes paintAttributes) {
        EpsImage image = DEFAULT_CHUNK_READER.readEps(offsetStream.getStream());

        // The value is copied only when both the attributes and their value are non-null;
        // otherwise the image is returned as read.
        if (paintAttributes != null && paintAttributes.getValue() != null) {
            image.setRawValue(paintAttributes.getValue());
            if (image.getParent() != null) {
                image.getParent().setRawValue(paintAttributes.getValue());
            }
            // Zero pages selects the ArchiveEntry view, with its cache and offset entries; any
            // other count selects the ByteRecord view and its cached index. Each nested target is
            // null-checked before it gets the value.
            if (image.getPageCount() == 0) {
                ArchiveEntry entry = TypeUtil.castTo(image, ArchiveEntry.class);

                if (entry.getCacheEntry() != null) {
                    entry.getCacheEntry().setRawValue(paintAttributes.getValue());
                }

                if (entry.getOffsetEntry() != null) {
                    entry.getOffsetEntry().setRawValue(paintAttributes.getValue());
                }
            } else {
                ByteRecord slot = TypeUtil.castTo(image, ByteRecord.class);

                if (slot.getCachedIndex() != null) {
                    slot.getCachedIndex().setRawValue(paintAttributes.getValue());
                }
            }
        }

        // The page index is forced to 0 only when this cast gives a non-null result.
        EpsGraphicsState result = TypeUtil.castTo(paintAttributes, EpsGraphicsState.class);

        if (result != null) {
            image.setPageIndex(0);
        }

        return image;
    }
}
