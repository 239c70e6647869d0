/*
 * Color-burn blend of a single channel value.
 */
package render.graphics;

import css.paint.PaintHolder;

/**
 * Darkens the backdrop to reflect the source.
 */
final class ColorBurnOp implements PaintHolder.Source {
    @Override
    public int blend(int source, int backdrop) {
        if (backdrop == 255) {
            return 255;
        }
        // Avoids dividing by zero; a black source gives black.
        if (source == 0) {
            return 0;
        }
        // Source 128, backdrop 192: 255 - 16065/128 = 255 - 125 = 130.
        return 255 - Math.min(255, (255 - backdrop) * 255 / source);
    }
}
