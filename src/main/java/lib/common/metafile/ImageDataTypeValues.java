/*
 * Defines three image-data-type values as long flags for the given holder and value type: unknown
 * is 0, bitmap is 1 and metafile is 2.
 */
package lib.common.metafile;

import flags.FlagSet;

final class ImageDataTypeValues extends FlagSet.LongFlag {
    ImageDataTypeValues(final Class flagHolderType, final Class flagValueType) {
        super(flagHolderType, flagValueType);

        putValue("ImageDataTypeUnknown", 0L);
        putValue("ImageDataTypeBitmap", 1L);
        putValue("ImageDataTypeMetafile", 2L);
    }
}
