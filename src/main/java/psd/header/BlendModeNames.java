/*
 * Builds a lookup of blend mode names to long values for a flag set, passing the flag and number
 * classes through to the parent. HeaderInfo registers one instance in its static initializer, so
 * the table is filled when that class loads.
 */
package psd.header;

import flags.FlagSet;

final class BlendModeNames extends FlagSet.LongFlag
{
    BlendModeNames(Class flagClass, Class numberClass)
    {
        super(flagClass, numberClass);
        // Adding a mode means one more putValue call here with a new name and value; nothing else
        // in this class lists the modes.
        this.putValue("Normal", 1852797549L);
        this.putValue("Darken", 1684107883L);
        this.putValue("Lighten", 1818850405L);
        this.putValue("Hue", 1752524064L);
        this.putValue("Saturation", 1935766560L);
        this.putValue("Color", 1668246642L);
        this.putValue("Luminosity", 1819634976L);
        this.putValue("Multiply", 1836411936L);
        this.putValue("Screen", 1935897198L);
        this.putValue("Dissolve", 1684632435L);
        this.putValue("Overlay", 1870030194L);
        this.putValue("HardLight", 1749838196L);
        this.putValue("SoftLight", 1934387572L);
        this.putValue("Difference", 1684629094L);
        this.putValue("Exclusion", 1936553316L);
        this.putValue("ColorDodge", 1684633120L);
        this.putValue("ColorBurn", 1768188278L);
        this.putValue("LinearBurn", 1818391150L);
        this.putValue("LinearDodge", 1818518631L);
        this.putValue("VividLight", 1984719220L);
        this.putValue("LinearLight", 1816947060L);
        this.putValue("PinLight", 1884055924L);
        this.putValue("HardMix", 1749903736L);
        this.putValue("PassThrough", 1885434739L);
        this.putValue("DarkerColor", 1684751212L);
        this.putValue("LighterColor", 1818706796L);
        this.putValue("Subtract", 1718842722L);
        this.putValue("Divide", 1717856630L);
    }
}
