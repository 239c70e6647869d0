package image.frame;

import flags.FlagSet;

/**
 * Registers BitFlags as a flags enumeration, whose values combine by OR.
 */
final class FlagDescriptor extends FlagSet.IntFlag {
    FlagDescriptor(Class flagClass, Class constantValueClass) {
        super(flagClass, constantValueClass);
    }
}
