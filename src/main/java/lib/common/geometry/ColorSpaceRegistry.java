/*
 * A marked FlagSet that cannot be instantiated; its static initializer registers one flag
 * definition when the class loads.
 */
package lib.common.geometry;

import flags.FlagSet;
import flags.Marker;

@Marker
public final class ColorSpaceRegistry extends FlagSet {

    static {
        FlagSet.register(new FontStyle(ColorSpaceRegistry.class, Integer.class));
    }

    private ColorSpaceRegistry() {
    }
}
