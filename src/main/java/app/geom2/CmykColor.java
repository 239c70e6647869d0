/*
 * Holds a CMYK color as four 8-bit channels packed into one long, with cyan highest and black
 * lowest, plus a flag that tells a built value from a default one. The factory checks and packs
 * the channels and the getters unpack them. copy, clone, cloneValue and accept all duplicate state
 * through copyTo.
 */
package app.geom2;

import app.arrays.dynamic.BooleanConverter;
import app.arrays.dynamic.Int64Text;
import app.arrays.dynamic.ObjectChecks;
import app.dex.util.access.ValueBase;
import app.exceptions.ArgumentOutOfRangeException;
import flags.HeaderInfo;

@HeaderInfo()
public class CmykColor extends ValueBase<CmykColor> {
    private static boolean assertionsDisabled = true;
    private static final CmykColor DEFAULT = new CmykColor();
    private long value;
    private boolean initialized;

    public CmykColor() {
    }

    public CmykColor(long value) {
        this.value = value;
        initialized = true;
    }

    public static CmykColor of(int cyan, int magenta, int yellow, int black) {
        checkRange(cyan, "cyan");
        checkRange(magenta, "magenta");
        checkRange(yellow, "yellow");
        checkRange(black, "black");

        // The shifts happen in int, so a cyan of 128 or more yields a negative int that widens to
        // a negative long; the mask below keeps only the low 32 bits, e.g. cyan 200 gives
        // 0xC8000000.
        long value = ((((cyan << 24) |
                (magenta << 16)) |
                (yellow << 8)) |
                black);

        value = (value & 0xFFFFFFFFL);

        return new CmykColor(value);
    }

    private static void checkRange(int value,
                                   String color) {
        if (value < 0 || value > 255) {
            throw new ArgumentOutOfRangeException(color);
        }
    }

    @Override
    public void accept(Object visitor) {
        copyTo((CmykColor) visitor);
    }

    /**
     * A channel above 127 comes back as a negative byte, e.g. 200 reads as -56; mask the result
     * with 0xFF to get 0..255 again.
     */
    public byte getYellow() {
        long mask = (value >> 8) & 0xFFL;
        return (byte)(mask);
    }

    public byte getMagenta() {
        long mask = (value >> 16) & 0xFFL;
        return (byte)(mask);
    }

    public void copyTo(CmykColor l) {
        l.initialized = initialized;
        l.value = value;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object o) {
        if (!assertionsDisabled && o == null) {
            throw new AssertionError();
        }
        if (ObjectChecks.isSame(null, o)) {
            return false;
        }
        else if (ObjectChecks.isSame(this, o)) {
            return true;
        }
        else if ((o instanceof CmykColor) == false) {
            return false;
        }
        else {
            CmykColor s = (CmykColor) o;
            // A default instance and new CmykColor(0) hold the same value but are unequal here,
            // because only the long constructor sets initialized.
            return s.initialized == initialized && s.value == value;
        }
    }

    @Override
    public int hashCode() {
        return (Int64Text.hash(value) ^ BooleanConverter.toInt(initialized));
    }

    public byte getCyan() {
        long mask = (value >> 24) & 0xFFL;
        return (byte)(mask);
    }

    public CmykColor copy() {
        CmykColor l = new CmykColor();
        copyTo(l);
        return l;
    }

    @Override
    public Object cloneValue() {
        return copy();
    }

    public byte getBlack() {
        long mask = (value) & 0xFFL;
        return (byte)(mask);
    }
}
