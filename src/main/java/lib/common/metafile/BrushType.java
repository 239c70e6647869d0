/*
 * Defines five named brush-type values, numbered 0 through 4, as long flags for whichever holder
 * class and value type the caller passes in.
 */
package lib.common.metafile;

import flags.FlagSet;

final class BrushType extends FlagSet.LongFlag {
    BrushType(final Class flagHolderType, final Class flagValueType) {
        super(flagHolderType, flagValueType);

        putValue("BrushTypeSolidColor", 0L);
        putValue("BrushTypeHatchFill", 1L);
        putValue("BrushTypeTextureFill", 2L);
        putValue("BrushTypePathGradient", 3L);
        putValue("BrushTypeLinearGradient", 4L);
    }
}
