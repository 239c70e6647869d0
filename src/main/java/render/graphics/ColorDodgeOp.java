/*
 * Color-dodge blend of a single channel value.
 */
package render.graphics;

import css.paint.PaintHolder;

/**
 * Brightens the backdrop to reflect the source.
 */
final class ColorDodgeOp implements PaintHolder.Source {
    @Override
    public int blend(int source, int backdrop) {
        if (backdrop == 0) {
            return 0;
        }
        // Avoids dividing by zero; a white source gives white.
        if (source == 255) {
            return 255;
        }
        // Source 128, backdrop 64: 16320/127 = 128, under the 255 cap.
        return Math.min(255, backdrop * 255 / (255 - source));
    }
}
