package app.imaging.units;

/**
 * Conversions between 32-bit ARGB and the 16-bit ARGB1555 format.
 */
public final class ColorMaps {

    private ColorMaps() {
    }

    /** An ARGB1555 pixel to an ARGB colour; the alpha bit gives 0 or 255. */
    public static int colorForIndex(int pixel) {
        final int r = pixel >> 10 & 0x1F;
        final int g = pixel >> 5 & 0x1F;
        final int b = pixel & 0x1F;
        final int a = (pixel & 0x8000) != 0 ? 0xFF : 0;
        return a << 24 | (r << 3 | r >> 2) << 16 | (g << 3 | g >> 2) << 8 | (b << 3 | b >> 2);
    }

    /** An ARGB colour to an ARGB1555 pixel; alpha of 128 and above sets the alpha bit. */
    public static int mapIndex(int argb) {
        final int a = (argb >>> 31) << 15;
        return a | (argb >> 19 & 0x1F) << 10 | (argb >> 11 & 0x1F) << 5 | argb >> 3 & 0x1F;
    }
}
