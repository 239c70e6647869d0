package render.graphics;

import css.paint.PaintHolder;

/**
 * The difference of source and backdrop.
 */
final class DifferenceOp implements PaintHolder.Source {
    @Override
    public int blend(int source, int backdrop) {
        return Math.abs(source - backdrop);
    }
}
