package tiff.tags;

import flags.FlagSet;

/**
 * Represents flags used by the PhotometricInterpretation tag of a
 * Tiff image.
 */
@SuppressWarnings("unchecked")
public final class PhotometricTag extends FlagSet {
    static {
        // Registers the PhotometricInterpretation codes for this class with Integer as base type.
        register(new PhotometricInterpretationType(PhotometricTag.class, Integer.class));
    }

    private PhotometricTag() { }
}
