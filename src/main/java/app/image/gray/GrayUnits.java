package app.image.gray;

/**
 * Conversion of 16-bit RGB565 pixels to ARGB.
 */
public final class GrayUnits {

    private GrayUnits() {
    }

    /** An RGB565 pixel to an opaque ARGB colour. */
    public static int transform(int pixel) {
        final int r = pixel >> 11 & 0x1F;
        final int g = pixel >> 5 & 0x3F;
        final int b = pixel & 0x1F;
        return 0xFF000000 | (r << 3 | r >> 2) << 16 | (g << 2 | g >> 4) << 8 | (b << 3 | b >> 2);
    }
}
