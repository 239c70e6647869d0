package xpath.expression;

import flags.FlagSet;

/**
 * Names of the facet kinds, one bit each, as the facets report them.
 */
final class FlagDescriptor extends FlagSet.IntFlag {
    FlagDescriptor(Class flagClass, Class constantValueClass) {
        super(flagClass, constantValueClass);
        putValue("None", 0L);
        putValue("length", 1L);
        putValue("minLength", 2L);
        putValue("maxLength", 4L);
        putValue("pattern", 8L);
        putValue("enumeration", 16L);
        putValue("whiteSpace", 32L);
        putValue("maxInclusive", 64L);
        putValue("maxExclusive", 128L);
        putValue("minExclusive", 256L);
        putValue("minInclusive", 512L);
        putValue("totalDigits", 1024L);
        putValue("fractionDigits", 2048L);
    }
}
