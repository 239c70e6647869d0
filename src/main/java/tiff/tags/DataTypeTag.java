package tiff.tags;

import flags.FlagSet;

/**
 * Represents the data types of tag values in a Tiff image.
 */
@SuppressWarnings("unchecked")
public final class DataTypeTag extends FlagSet {
    static {
        // Registers the field type codes for this class with Integer as base type.
        register(new DataType(DataTypeTag.class, Integer.class));
    }

    private DataTypeTag() { }
}
