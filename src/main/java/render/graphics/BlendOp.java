package render.graphics;

import css.paint.PaintHolder;

/**
 * Merges the inverted source with the backdrop (raster operations 0xBB and 0xFB).
 */
final class BlendOp implements PaintHolder.Source {
    @Override
    public int blend(int source, int backdrop) {
        return (~source | backdrop) & 255;
    }
}
