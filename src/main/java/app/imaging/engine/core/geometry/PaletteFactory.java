package app.imaging.engine.core.geometry;

import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IndexedPalette;
import lib.common.geometry.ShapePath;
import app.imaging.core.lib.internal.common.palette.PaletteAdjuster;

/**
 * Builds the palettes an indexed export falls back on: a fixed 256-colour palette, or one made
 * from the colours an image uses.
 */
public final class PaletteFactory {

    private PaletteFactory() {
    }

    /**
     * The fixed 256-colour palette: 3 bits of red, 3 of green and 2 of blue, each level spread over
     * the whole 0 to 255 range.
     */
    public static ShapePath create() {
        int[] entries = new int[256];
        for (int i = 0; i < 256; i++) {
            int red = (i >> 5 & 7) * 255 / 7;
            int green = (i >> 2 & 7) * 255 / 7;
            int blue = (i & 3) * 255 / 3;
            entries[i] = 0xFF000000 | red << 16 | green << 8 | blue;
        }
        return new IndexedPalette(entries);
    }

    /**
     * A palette of at most maxColors entries (rounded up to a power of two) made from the image's
     * pixels, as PaletteAdjuster builds it.
     */
    public static ShapePath fromRaster(BaseRasterImage image, int maxColors) {
        int bits = 32 - Integer.numberOfLeadingZeros(Math.max(maxColors, 2) - 1);
        return PaletteAdjuster.adjust(image.readIntPixels(image.getBounds()), image.getBounds(), bits);
    }
}
