package app.lib.core.internal.imaging.common.palettes;

/**
 * Default palettes of the indexed formats, one opaque ARGB value an entry.
 */
public final class Palettes {

    /** The sixteen standard colours. */
    public static final int[] PALETTE_16 = {
        0xFF000000, 0xFF800000, 0xFF008000, 0xFF808000, 0xFF000080, 0xFF800080, 0xFF008080, 0xFF808080,
        0xFFC0C0C0, 0xFFFF0000, 0xFF00FF00, 0xFFFFFF00, 0xFF0000FF, 0xFFFF00FF, 0xFF00FFFF, 0xFFFFFFFF
    };

    /**
     * The halftone palette: the sixteen standard colours, 24 black entries, then the 6x6x6 colour
     * cube from index 40.
     */
    public static final int[] PALETTE_256 = new int[256];

    static {
        System.arraycopy(PALETTE_16, 0, PALETTE_256, 0, PALETTE_16.length);
        for (int i = 16; i < 40; i++) {
            PALETTE_256[i] = 0xFF000000;
        }
        int index = 40;
        for (int r = 0; r < 6; r++) {
            for (int g = 0; g < 6; g++) {
                for (int b = 0; b < 6; b++) {
                    PALETTE_256[index++] = 0xFF000000 | (r * 51 << 16) | (g * 51 << 8) | b * 51;
                }
            }
        }
    }

    private Palettes() {
    }
}
