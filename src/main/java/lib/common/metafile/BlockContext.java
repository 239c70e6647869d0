package lib.common.metafile;

import flags.FlagSet;

final class BlockContext extends FlagSet.LongFlag {
    BlockContext(final Class flagHolderType, final Class flagValueType) {
        super(flagHolderType, flagValueType);

        // Two codes, 0 and 1, which IntegerEnum registers with Integer values.
        putValue("BitmapDataTypePixel", 0L);
        putValue("BitmapDataTypeCompressed", 1L);
    }
}
