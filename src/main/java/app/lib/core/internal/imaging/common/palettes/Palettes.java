package app.lib.core.internal.imaging.common.palettes;

/**
 * Default palettes of the indexed formats, four bytes an entry in R, G, B, A order.
 */
public final class Palettes {

    /** The sixteen standard colours. */
    public static final byte[] PALETTE_16;

    /**
     * The halftone palette: the sixteen standard colours, 24 black entries, then the 6x6x6 colour
     * cube from index 40.
     */
    public static final byte[] PALETTE_256;

    private static final int[] STANDARD_COLORS = {
        0x000000, 0x800000, 0x008000, 0x808000, 0x000080, 0x800080, 0x008080, 0x808080,
        0xC0C0C0, 0xFF0000, 0x00FF00, 0xFFFF00, 0x0000FF, 0xFF00FF, 0x00FFFF, 0xFFFFFF
    };

    static {
        PALETTE_16 = new byte[16 * 4];
        PALETTE_256 = new byte[256 * 4];
        for (int i = 0; i < STANDARD_COLORS.length; i++) {
            put(PALETTE_16, i, STANDARD_COLORS[i]);
            put(PALETTE_256, i, STANDARD_COLORS[i]);
        }
        for (int i = 16; i < 40; i++) {
            put(PALETTE_256, i, 0x000000);
        }
        int index = 40;
        for (int r = 0; r < 6; r++) {
            for (int g = 0; g < 6; g++) {
                for (int b = 0; b < 6; b++) {
                    put(PALETTE_256, index++, (r * 51 << 16) | (g * 51 << 8) | b * 51);
                }
            }
        }
    }

    private Palettes() {
    }

    private static void put(byte[] palette, int index, int rgb) {
        palette[index * 4] = (byte) (rgb >> 16);
        palette[index * 4 + 1] = (byte) (rgb >> 8);
        palette[index * 4 + 2] = (byte) rgb;
        palette[index * 4 + 3] = (byte) 0xFF;
    }
}
