/*
 * Multiply blend of a single channel value.
 */
package render.graphics;

import css.paint.PaintHolder;

/**
 * Multiplies source and backdrop.
 */
final class MultiplyOp implements PaintHolder.Source {
    @Override
    public int blend(int source, int backdrop) {
        // 128 and 128 give 16384/255 = 64.
        return source * backdrop / 255;
    }
}
