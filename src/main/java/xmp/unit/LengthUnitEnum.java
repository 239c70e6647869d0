/*
 * Registers the length-unit values with FlagSet when this class loads; its private constructor
 * blocks outside instances.
 */
package xmp.unit;

import flags.FlagSet;

public final class LengthUnitEnum extends FlagSet
{
    static
    {
        register(new LengthUnit(LengthUnitEnum.class, Integer.class));
    }

    private LengthUnitEnum()
    {

    }
}
