/*
 * Exposes the color-space values through FlagSet by registering them once, when this class loads.
 */
package xmp.unit;

import flags.FlagSet;

public final class ColorSpaceEnum extends FlagSet
{
    static
    {
        register(new ColorSpace2(ColorSpaceEnum.class, Integer.class));
    }

    private ColorSpaceEnum()
    {

    }
}
