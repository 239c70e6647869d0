/*
 * Holds a color as a 32-bit ARGB value in a long, together with flags, an index into NamedColors
 * and a name. Factories check that each component is 0 to 255 and set the flags: 2 for plain
 * component colors, 5 for indexed ones, 13 for named ones, with 0 meaning empty. Getters go
 * through resolveArgb, which fills in an indexed color's zero value from NamedColors once and
 * keeps it. Copies duplicate all four fields, and equality compares them as stored.
 */
package app.bitmap.codec.bmp;

import app.array.ArgumentOutOfRangeException;
import app.array.StringUtil;
import app.array.TypeHelper;
import app.collect.ItemSet;
import app.core.lib.system.color.ArgbValue;

import android.graphics.Color;

public class Color2 extends ItemSet<Color2> {
    public static Color2 EMPTY = new Color2();
    /**
     * Getters and toInt use only the low 32 bits.
     */
    long argb;

    short knownIndex;
    short flags;
    String name;

    /**
     * A null value gives an empty color with flags 0.
     */
    public static Color2 fromArgbValue(ArgbValue value) {
        if (value == null) {
            return new Color2();
        }
        return fromArgb(value.toArgb());
    }

    public static Color2 fromRgb(int r, int g, int b) {
        return fromArgbComponents(255, r, g, b);
    }

    public static Color2 fromKnownIndex164() {
        return NamedColors.getColor(164);
    }

    public static boolean notEqual(Color2 arg0, Color2 arg1) {
        return !areEqual(arg0, arg1);
    }

    public static Color2 fromKnownIndex95() {
        return NamedColors.getColor(95);
    }

    private static ArgumentOutOfRangeException newRangeError(int value, String argument) {
        return new ArgumentOutOfRangeException(StringUtil.format("'{0}' is not a valid value for '{1}'. '{1}' should be greater or equal to 0 and less than or equal to 255.", value, argument));
    }

    public static Color2 fromKnownIndex27() {
        return NamedColors.getColor(27);
    }

    /**
     * The argb parameter is used as the alpha component, so it must lie in 0 to 255. Flags 5 set
     * bits 1 and 4, so the result counts as both resolved and named.
     */
    static Color2 fromIndexed(int argb, int r, int g, int b, int index) {
        var result = fromArgbComponents(argb, r, g, b).getValue3();
        result.flags = 5;
        result.name = NamedColors.colorNameAt(index);
        result.knownIndex = (short) index;
        return result;
    }

    static Color2 fromNamed(int argb, int r, int g, int b, String name, int index) {
        var result = fromIndexed(255, r, g, b, index).getValue3();
        // Adds bit 8 on top of the indexed flags, giving 13.
        result.flags |= 8;
        return result;
    }

    public static boolean areEqual(Color2 arg0, Color2 arg1) {
        return arg0.equals(arg1);
    }

    public static Color2 fromArgb(int argb) {
        // Unsigned shifts keep each part in 0 to 255, so the range checks always pass: 0x80FF0010
        // gives alpha 128, red 255, green 0 and blue 16.
        return fromArgbComponents(argb >>> 24, argb >>> 16 & 0xff, argb >>> 8 & 0xff,
                argb & 0xff);
    }

    public static Color2 fromKnownIndex35() {
        return NamedColors.getColor(35);
    }

    public static Color2 fromKnownIndex78() {
        return NamedColors.getColor(78);
    }

    public static ArgbValue toArgbValue(Color2 value) {
        if (value == null) {
            return null;
        }
        return value.toArgbValue();
    }

    public static Color2 fromArgbComponents(int alpha, int r, int g, int b) {
        if (alpha > 255 || alpha < 0) {
            throw newRangeError(alpha, "alpha");
        }

        if (r > 255 || r < 0) {
            throw newRangeError(r, "red");
        }

        if (g > 255 || g < 0) {
            throw newRangeError(g, "green");
        }

        if (b > 255 || b < 0) {
            throw newRangeError(b, "blue");
        }
        var result = new Color2();
        result.flags = 2;
        // For alpha 128 or more the int sum is negative and is sign-extended into the long.
        // Getters mask, so the components still read back unchanged.
        result.argb = (alpha << 24) + (r << 16) + (g << 8) + b;
        return result;
    }

    private long resolveArgb() {
        // Fills in the value only when it is zero and bit 1 is set. It masks the looked-up int to
        // 32 unsigned bits and stores it, so later calls skip the lookup.
        if ((argb == 0) && isResolved()) {
            argb = NamedColors.getColor(knownIndex).toInt() & 0xffffffffL;
        }
        return argb;
    }

    public int toInt() {
        return (int) this.resolveArgb();
    }

    public ArgbValue toArgbValue() {
        // Masking turns the signed component bytes back into 0 to 255.
        return new ArgbValue(getAlpha() & 0xff, getRed() & 0xff, getGreen() & 0xff
                , getBlue() & 0xff);
    }

    public boolean isEmpty() {
        return flags == 0;
    }

    @Override
    public Color2 getValue3() {
        var other = new Color2();
        this.copyTo(other);
        return other;
    }

    /**
     * A copy of this color, as getValue3().
     */
    public Color2 copy() {
        return getValue3();
    }

    public String getName() {
        if (name == null) {
            // Computed once and cached. An unnamed color uses the hex form of toInt, which is not
            // cached, since equals compares the name.
            if (!isNamed()) {
                return StringUtil.format("{0:x}", this.toInt());
            }
            // A named color looks up its name by the known index and keeps it.
            name = NamedColors.colorNameById(knownIndex);
        }
        return name;
    }

    public void copyTo(Color2 a) {
        a.argb = this.argb;
        a.flags = this.flags;
        a.knownIndex = this.knownIndex;
        a.name = this.name;
    }

    public byte getBlue() {

        // Component getters return signed bytes, so callers mask with 0xFF to get 0 to 255.
        return (byte) resolveArgb();
    }

    @Override
    public Object clone() {

        return getValue3();
    }

    @Override
    public boolean equals(Object obj) {
        if (TypeHelper.referenceEquals(null, obj))
            return false;
        if (TypeHelper.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof Color2))
            return false;
        Color2 value = (Color2) obj;
        // Fields are compared as stored, without resolving, so the flags and the name must match
        // too.
        return value.argb == this.argb && value.flags == this.flags && (int) value.knownIndex == (int) this.knownIndex && TypeHelper.objectsEqual(value.name, this.name);
    }

    @Override
    public int hashCode() {
        // Calls resolveArgb, which may fill in the value first. It then folds the high 32 bits
        // into the low ones and mixes in the flags and the shifted index.
        int hashCode = (int) ((resolveArgb() ^ (resolveArgb() >> 32)) ^ (long) this.flags ^ this.knownIndex >> 16 /* 0x10 */);
        if (this.isNamed())
            hashCode ^= this.getName().hashCode();
        return hashCode;
    }

    public boolean isResolved() {
        return (long) (flags & 1) != 0L;
    }

    public int toColorInt() {
        return Color.argb(getAlpha() & 0xff, getRed() & 0xff, getGreen() & 0xff, getBlue() & 0xff);
    }

    public boolean isNamed() {
        // Mask 5 tests bits 1 and 4. Colors from fromArgbComponents carry flag 2 only, so they are
        // not named.
        return (this.flags & 5) != 0;
    }

    public byte getRed() {

        return (byte) ((resolveArgb() >> 16 /* 0x10 */) & 255L);
    }

    @Override
    public String toString() {
        if (this.isEmpty())
            return "Color [Empty]";
        return this.isNamed() ? "Color [" + this.getName() + "]" : StringUtil.format("Color [A={0}, R={1}, G={2}, B={3}]", (int) getAlpha() & 0xFF, (int) getRed() & 0xFF, (int) this.getGreen() & 0xFF, (int) this.getBlue() & 0xFF);
    }

    public byte getGreen() {
        return (byte) ((resolveArgb() >> 8) & 255L);
    }

    public byte getAlpha() {

        return (byte) ((this.resolveArgb() >> 24 /* 0x18 */) & 0xFFL);
    }


}
