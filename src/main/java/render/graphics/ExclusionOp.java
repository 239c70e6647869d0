/*
 * Exclusion blend of a single channel value.
 */
package render.graphics;

import css.paint.PaintHolder;

/**
 * Like difference, with lower contrast.
 */
final class ExclusionOp implements PaintHolder.Source {
    @Override
    public int blend(int source, int backdrop) {
        // Source 255, backdrop 100: 355 - 200 = 155.
        return source + backdrop - 2 * source * backdrop / 255;
    }
}
