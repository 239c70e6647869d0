package tiff.tags;

import flags.FlagSet;

/**
 * Represents flags used by the ResolutionUnit tag of a Tiff image.
 */
@SuppressWarnings("unchecked")
public final class ResolutionUnitTag extends FlagSet {
    static {
        // Registers the ResolutionUnit codes for this class with Integer as base type.
        register(new ResolutionUnitType(ResolutionUnitTag.class, Integer.class));
    }

    private ResolutionUnitTag() { }
}
