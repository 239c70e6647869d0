/*
 * Declares the length-unit flag values, with Inches as 0 and Meters as 1.
 */
package xmp.unit;

import flags.FlagSet;

final class LengthUnit extends FlagSet.LongFlag
{
    LengthUnit(Class flagClass, Class numberType)
    {
        super(flagClass, numberType);

        this.putValue("Inches", 0L);
        this.putValue("Meters", 1L);
    }
}
