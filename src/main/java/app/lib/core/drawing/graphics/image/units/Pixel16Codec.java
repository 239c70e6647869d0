package app.lib.core.drawing.graphics.image.units;

/**
 * Packs ARGB colours into the 16-bit pixels of the three 16 bpp formats and unpacks them:
 * Rgb16 is format 397319 (1-5-5-5, alpha in bit 15), Argb16 is format 135173 (5-5-5, bit 15
 * unused) and PremulArgb16 is format 135174 (5-6-5).
 */
public final class Pixel16Codec {

    private Pixel16Codec() {
    }

    /**
     * The channel masks of a format, red, green, blue and then alpha; formats without alpha give
     * three masks, and formats that are not packed give a single zero mask.
     */
    public static int[] channelMasks(int format) {
        switch (format) {
            case 397319:
                return new int[] {0x7C00, 0x03E0, 0x001F, 0x8000};
            case 135173:
                return new int[] {0x7C00, 0x03E0, 0x001F};
            case 135174:
                return new int[] {0xF800, 0x07E0, 0x001F};
            case 137224:
            case 139273:
                return new int[] {0x00FF0000, 0x0000FF00, 0x000000FF};
            case 2498570:
            case 925707:
                return new int[] {0x00FF0000, 0x0000FF00, 0x000000FF, 0xFF000000};
            default:
                return new int[] {0};
        }
    }

    /** ARGB to 1-5-5-5; alpha 128 and above sets bit 15. */
    public static int toRgb16(int argb) {
        int alpha = (argb >>> 24) >= 0x80 ? 0x8000 : 0;
        return alpha | to555(argb);
    }

    /** 1-5-5-5 to ARGB; bit 15 gives alpha 255, else 0. */
    public static int fromRgb16(int pixel) {
        int alpha = (pixel & 0x8000) != 0 ? 0xFF000000 : 0;
        return alpha | from555(pixel);
    }

    /** ARGB to 5-5-5; alpha is dropped. */
    public static int toArgb16(int argb) {
        return to555(argb);
    }

    /** 5-5-5 to opaque ARGB. */
    public static int fromArgb16(int pixel) {
        return 0xFF000000 | from555(pixel);
    }

    /** ARGB to 5-6-5; alpha is dropped. */
    public static int toPremulArgb16(int argb) {
        int r = (argb >> 19) & 0x1F;
        int g = (argb >> 10) & 0x3F;
        int b = (argb >> 3) & 0x1F;
        return (r << 11) | (g << 5) | b;
    }

    /** 5-6-5 to opaque ARGB; each channel is widened by repeating its top bits. */
    public static int fromPremulArgb16(int pixel) {
        int r = (pixel >> 11) & 0x1F;
        int g = (pixel >> 5) & 0x3F;
        int b = pixel & 0x1F;
        return 0xFF000000 | (widen5(r) << 16) | (((g << 2) | (g >> 4)) << 8) | widen5(b);
    }

    private static int to555(int argb) {
        int r = (argb >> 19) & 0x1F;
        int g = (argb >> 11) & 0x1F;
        int b = (argb >> 3) & 0x1F;
        return (r << 10) | (g << 5) | b;
    }

    private static int from555(int pixel) {
        int r = (pixel >> 10) & 0x1F;
        int g = (pixel >> 5) & 0x1F;
        int b = pixel & 0x1F;
        return (widen5(r) << 16) | (widen5(g) << 8) | widen5(b);
    }

    private static int widen5(int v) {
        return (v << 3) | (v >> 2);
    }
}
