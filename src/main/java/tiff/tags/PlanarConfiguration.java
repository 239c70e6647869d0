package tiff.tags;

import flags.FlagSet;

/**
 * Represents flags used by the PlanarConfiguration tag of a Tiff image.
 */
@SuppressWarnings("unchecked")
public final class PlanarConfiguration extends FlagSet {
    static {
        // Registers the PlanarConfiguration codes for this class with Integer as base type.
        register(new PlanarConfigurationValue(PlanarConfiguration.class, Integer.class));
    }

    private PlanarConfiguration() { }
}
