/*
 * Defines three single-letter int flags whose values are each a distinct single bit.
 */
package lib.common.metafile;

import flags.FlagSet;

final class EnumFlags extends FlagSet.IntFlag {
    EnumFlags(final Class flagHolderType, final Class flagValueType) {
        super(flagHolderType, flagValueType);

        putValue("C", 0x4000L);
        putValue("R", 0x1000L);
        putValue("P", 0x0800L);
    }
}
