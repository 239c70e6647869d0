package render.graphics;

import css.paint.PaintHolder;

/**
 * The lighter of source and backdrop.
 */
final class LightenOp implements PaintHolder.Source {
    @Override
    public int blend(int source, int backdrop) {
        return Math.max(source, backdrop);
    }
}
