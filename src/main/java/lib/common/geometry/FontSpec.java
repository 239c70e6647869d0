package lib.common.geometry;

import app.arrays.dynamic.Strings;
import flags.Marker;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.FloatMath;
import app.graphics.metrics.FloatCompare;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;

@Marker
public final class FontSpec
{

    public final String getName()
    {
        return fontName;
    }

    /**
     * Bit 1 marks bold and bit 2 italic. getStyle returns every bit as given.
     */
    public final boolean isBold()
    {
        return (style & 1) != 0;
    }

    public final boolean isItalic()
    {
        return (style & 2) != 0;
    }

    public final int getStyle()
    {
        return style;
    }

    /**
     * The style bits, as getStyle gives them.
     */
    public final int getStyleFlags()
    {
        return style;
    }

    public final float getSize()
    {
        return size;
    }

    private int style;

    public final int getUnits()
    {
        return units;
    }

    private int charSet;

    public final int getCharSet()
    {
        return charSet;
    }

    private float size;
    private String fontName;
    private int units;

    /**
     * hashCode dereferences fontName. Only the public constructors guarantee it is non-null.
     */
    private FontSpec()
    {

    }

    public FontSpec(String nameValue, float measurement)
    {
        // Defaults are character set 1, units 3 and style 0.
        initialize(nameValue, measurement, 1, 3, 0);
    }

    public FontSpec(String fontName, float measurement, int fontStyle)
    {
        initialize(fontName, measurement, 1, 3, fontStyle);
    }

    public FontSpec(String fontName, float measurement, int fontStyle, int unit)
    {
        initialize(fontName, measurement, 1, unit, fontStyle);
    }

    public FontSpec(String fontName, float measurement, int fontStyle, int unit, int character)
    {
        initialize(fontName, measurement, character, unit, fontStyle);
    }

    /**
     * Parameter order here (character, unit, style) is the reverse of the public constructors'
     * trailing order, so a swapped call compiles and silently mixes the fields.
     */
    private void initialize(String fontName, float measurement, int character, int unit, int fontStyle)
    {
        if (fontName == null)
        {
            throw new ArgumentNullException("name");
        }
        // Rejects NaN, infinite, zero and negative sizes. Style, unit and character set are not
        // checked.
        if (FloatMath.isNaN(measurement) || FloatMath.isInfinite(measurement) || measurement <= 0)
        {
            throw new ArgumentOutOfRangeException("emSize", "The font size is incorrect. Must be valid positive number and not infinity.");
        }

        this.charSet = character;
        this.units = unit;
        this.style = fontStyle;
        this.size = measurement;
        this.fontName = fontName;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        FontSpec spec = TypeUtil.tryCast(obj, FontSpec.class);
        if (spec == null)
        {
            return false;
        }

        return spec.charSet == this.charSet && SystemStrings.equalsString(spec.fontName, this.fontName) && FloatCompare.floatsEqual(spec.size, this.size) && spec.style == this.style && spec.units == this.units;
    }

    @Override
    public final int hashCode()
    {
        return charSet * 0x01010101 ^ style * 0x0fffffff ^ units * 0x1fffffff ^ FloatMath.toIntBits(size) ^ fontName.hashCode();
    }

    @Override
    public final String toString()
    {
        return Strings.format(CultureInfo.get6(), "[Font details: Name={0}, Size={1}, Units={2}, CharSet={3}, Style={4}", fontName, size, units, charSet, style);
    }
}
