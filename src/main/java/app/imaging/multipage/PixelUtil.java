package app.imaging.multipage;

import app.arrays.dynamic.NumericStrings;

public final class PixelUtil {
    /** Row size in bytes, rounded up to a multiple of four. */
    public static int alignedStride(final int width, final int bpp) {
        // For example, width 10 at 3 bytes gives 33 / 4 * 4 = 32.
        return (width * bpp + 3) / 4 * 4;
    }

    /**
     * On any runtime exception out[0] becomes 0 and the result is false. out needs at least one
     * element.
     */
    public static boolean tryParseInt(final String s, final int[] out) {
        try {
            out[0] = NumericStrings.stringHash(s);
            return true;
        } catch (RuntimeException ex) {
            out[0] = 0;
            return false;
        }
    }
}
