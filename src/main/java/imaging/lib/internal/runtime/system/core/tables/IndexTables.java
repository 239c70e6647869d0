package imaging.lib.internal.runtime.system.core.tables;

/**
 * Conversions between 32-bit ARGB and the 16-bit RGB formats (555 and 565).
 */
public final class IndexTables {

    private IndexTables() {
    }

    /** Widens a 5- or 6-bit channel to 8 bits by repeating its top bits. */
    private static int widen(int value, int bits) {
        return value << (8 - bits) | value >> (2 * bits - 8);
    }

    /** An RGB555 pixel (x-r-g-b, 1-5-5-5) to an opaque ARGB colour. */
    public static int colorAt(int pixel) {
        final int r = widen(pixel >> 10 & 0x1F, 5);
        final int g = widen(pixel >> 5 & 0x1F, 5);
        final int b = widen(pixel & 0x1F, 5);
        return 0xFF000000 | r << 16 | g << 8 | b;
    }

    /** An ARGB colour to an RGB555 pixel; alpha is dropped. */
    public static int macStandardIndex(int argb) {
        return (argb >> 19 & 0x1F) << 10 | (argb >> 11 & 0x1F) << 5 | argb >> 3 & 0x1F;
    }

    /** An ARGB colour to an RGB565 pixel; alpha is dropped. */
    public static int customIndex(int argb) {
        return (argb >> 19 & 0x1F) << 11 | (argb >> 10 & 0x3F) << 5 | argb >> 3 & 0x1F;
    }
}
