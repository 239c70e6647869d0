package tiff.tags;

import flags.FlagSet;

/**
 * Represents flags used by the ExtraSamples tag of a Tiff image.
 */
@SuppressWarnings("unchecked")
public final class ExtraSamplesTag extends FlagSet {
    static {
        // Registers the ExtraSamples codes for this class with Integer as base type.
        register(new AssociatedAlphaType(ExtraSamplesTag.class, Integer.class));
    }

    private ExtraSamplesTag() { }
}
