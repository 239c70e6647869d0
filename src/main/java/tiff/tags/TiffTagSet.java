package tiff.tags;

import flags.FlagSet;

/**
 * The tags used to describe the contents and format of a Tiff image.
 */
@SuppressWarnings("unchecked")
public final class TiffTagSet extends FlagSet {
    static {
        // Registers every tag number for this class with Integer as base type.
        register(new TiffTagType(TiffTagSet.class, Integer.class));
    }

    private TiffTagSet() { }
}
