package app.imaging.core.engine.internal.shared.palettes;

import lib.common.geometry.ShapePath;

/**
 * Index bit depths of palettes.
 */
public final class BitDepthTable {
    private BitDepthTable() {
    }

    /**
     * The fewest bits, from 1 to 8, whose indices reach every palette entry: 2 entries give 1,
     * 16 give 4, 17 to 256 give 8. A null palette counts as empty.
     */
    public static int toBitDepth(ShapePath palette) {
        int count = palette != null ? palette.getTypeCount() : 0;
        int bits = 1;
        while (bits < 8 && (1 << bits) < count) {
            bits++;
        }
        return bits;
    }
}
