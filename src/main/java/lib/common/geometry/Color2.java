/*
 * Holds a color as one packed ARGB int, a defined flag, an optional name and a code that is
 * positive for named colors. Instances come from the ARGB factories, from the code factories that
 * look values up in NamedColors, or as empty copies. Equality and hashing look only at the defined
 * flag and the ARGB bits. Fields are mutable through copyTo, so shared instances are handed out as
 * copies.
 */
package lib.common.geometry;

import lib.imaging.core.drawing.annotations.Tagged;
import app.buffer.view.NamedColors;
import app.exceptions.ArgumentOutOfRangeException;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import app.dex.util.access.TypeUtil;
import app.dex.util.access.ValueBase;
import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.ObjectChecks;

@Tagged
public class Color2 extends ValueBase<Color2> {
    /**
     * Shared empty template; newEmpty and getDefault return copies of it, so no caller can change
     * it through copyTo.
     */
    private static final Color2 EMPTY = new Color2();
    private int argb;
    private int code;
    private String name;
    /**
     * False only for the empty color, so a defined color with ARGB 0 still differs from empty in
     * sameValue and hashCode.
     */
    private boolean defined;

    public Color2() {
        this.argb = 0;
        this.code = 0;
        this.name = null;
        this.defined = false;
    }

    /**
     * Both the ARGB value and the name come from NamedColors for the given code, so getName
     * returns that name rather than hex.
     */
    private Color2(int code) {
        this.argb = NamedColors.getColor(code);
        this.name = NamedColors.getName(code);
        this.code = code;
        this.defined = true;
    }

    /**
     * Colors built here have no name and code 0, so getName falls back to hex and hasCode is
     * false.
     */
    private Color2(int argb, String name) {
        this.argb = argb;
        this.name = null;
        this.code = 0;
        this.defined = true;
    }

    /**
     * Rejects any value outside 0 to 255 with ArgumentOutOfRangeException; for example, 256 masks
     * to 0 and -1 masks to 255, and neither equals the original.
     */
    private static void checkChannel(int value) {
        if ((value & 255) != value) {
            throw new ArgumentOutOfRangeException("name");
        }
    }

    public static Color2 fromArgb(int argb) {
        return new Color2(argb, null);
    }

    public static Color2 ofRgb(int red, int green, int blue) {
        return ofArgb(255, red, green, blue);
    }

    public static Color2 ofCode35() {
        return new Color2(35);
    }

    public static Color2 ofCode164() {
        return new Color2(164);
    }

    @Override 
    public void accept(Object obj) {
        copyTo((Color2) obj);
    }

    /**
     * Name and code are ignored, so a named color and an unnamed color with the same ARGB bits
     * compare equal.
     */
    public static boolean sameValue(Color2 lhs, Color2 rhs) {
        return lhs.defined == rhs.defined && lhs.argb == rhs.argb;
    }

    public final boolean isEmpty() {
        return !this.defined;
    }

    public static Color2 newEmpty() {
        return EMPTY.copy();
    }

    /**
     * Returns a signed byte: a red channel of 200 comes back as -56, so mask it with 255 to get
     * the 0 to 255 value.
     */
    public final byte getRed() {
        return (byte) (this.argb >> 16);
    }

    /**
     * Only the base color's RGB bits are kept; ofArgb range-checks the new alpha, and the result
     * is unnamed.
     */
    public static Color2 withAlpha(int alpha, Color2 baseColor) {
        int rgb = baseColor.argb;
        int red = (rgb >> 16) & 255;
        int green = (rgb >> 8) & 255;
        int blue = rgb & 255;
        return ofArgb(alpha, red, green, blue);
    }

    public static boolean notEquals(Color2 lhs, Color2 rhs) {
        return !sameValue(lhs, rhs);
    }

    @Override 
    public Object cloneValue() {
        return copy();
    }

    @Override 
    public boolean equals(Object obj) {
        if (TypeUtil.isInstance(obj, Color2.class)) {
            return sameValue(TypeUtil.cast(obj, Color2.class), this);
        }
        return false;
    }

    public final byte getGreen() {
        return (byte) (this.argb >> 8);
    }

    public static Color2 ofArgb(int alpha, int red, int green, int blue) {
        checkChannel(alpha);
        checkChannel(red);
        checkChannel(green);
        checkChannel(blue);
        // Example: ofRgb(255, 0, 0) packs 255<<24 | 255<<16 to give 0xFFFF0000.
        int value = alpha << 24 | red << 16 | green << 8 | blue;
        return new Color2(value, null);
    }

    @Override 
    public int hashCode() {
        // Flipping the low bit for defined colors keeps a defined ARGB-0 color from hashing like
        // the empty color, which matches sameValue.
        return this.defined ? this.argb ^ 1 : this.argb;
    }

    /**
     * Overwrites every field of dst; accept and copy rely on this to give value semantics.
     */
    public final void copyTo(Color2 dst) {
        dst.argb = this.argb;
        dst.code = this.code;
        dst.name = this.name;
        dst.defined = this.defined;
    }

    public final byte getAlpha() {
        return (byte) (this.argb >>> 24);
    }

    public final int getCode() {
        return this.code;
    }

    public static Color2 ofCode27() {
        return new Color2(27);
    }

    public final int getArgb() {
        return this.argb;
    }

    /**
     * The ARGB value, as getArgb gives it.
     */
    public final int getColorValue() {
        return this.argb;
    }

    /**
     * The ARGB value, as getArgb gives it.
     */
    public final int getArgbValue() {
        return this.argb;
    }

    /**
     * The ARGB value, as getArgb gives it.
     */
    public final int getValue() {
        return this.argb;
    }

    public final Color2 copy() {
        Color2 clone = new Color2();
        copyTo(clone);
        return clone;
    }

    public final String getName() {
        String customName = this.name;
        if (customName == null) {
            // Unnamed colors are shown as their hex ARGB value.
            return NumericStrings.formatIntWith(this.argb, "x", CultureInfo.current());
        }
        return customName;
    }

    public final boolean hasName() {
        return this.name != null;
    }

    /**
     * Code 0 marks colors that have no named-color code.
     */
    public final boolean hasCode() {
        return this.code > 0;
    }

    public final byte getBlue() {
        return (byte) this.argb;
    }

    @Override 
    public String toString() {
        String colorName = this.name;
        StringBuilder sb = new StringBuilder();
        sb.append(ObjectChecks.classOf(this).getSimpleName()).append(" [");
        // Named colors print their name, defined unnamed colors print decimal channels such as
        // A=255, R=255, G=0, B=0, and empty colors print Empty.
        if (colorName == null) {
            if (this.defined) {
                int val = this.argb;
                sb.append("A=").append(val >>> 24);
                sb.append(", R=").append((val >> 16) & 255);
                sb.append(", G=").append((val >> 8) & 255);
                sb.append(", B=").append(val & 255);
            } else {
                colorName = "Empty";
                sb.append(colorName);
            }
        } else {
            sb.append(colorName);
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * @return the named color white (code 164).
     */
    public static Color2 getWhite() {
        return ofCode164();
    }

    /**
     * @return a new empty color, the default value.
     */
    public static Color2 getDefault() {
        return newEmpty();
    }

    public final int toArgb() {
        return this.getArgb();
    }
}
