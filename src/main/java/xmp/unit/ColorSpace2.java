/*
 * Declares the named numeric values of a color-space flag, from Invalid at 0 through LAB at 11,
 * for ColorSpaceEnum to register.
 */
package xmp.unit;

import flags.FlagSet;

final class ColorSpace2 extends FlagSet.LongFlag
{
    ColorSpace2(Class flagClass, Class numberType)
    {
        super(flagClass, numberType);

        // Each name maps to a distinct long code, with Invalid taking 0.
        this.putValue("Invalid", 0L);
        this.putValue("Pantone", 1L);
        this.putValue("CMYK", 2L);
        this.putValue("CMYK255", 3L);
        this.putValue("CMY", 4L);
        this.putValue("RGB", 5L);
        this.putValue("HSB", 6L);
        this.putValue("HLS", 7L);
        this.putValue("BW", 8L);
        this.putValue("Gray", 9L);
        this.putValue("YIQ255", 10L);
        this.putValue("LAB", 11L);
    }
}
