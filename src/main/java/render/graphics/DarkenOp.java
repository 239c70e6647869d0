package render.graphics;

import css.paint.PaintHolder;

/**
 * The darker of source and backdrop.
 */
final class DarkenOp implements PaintHolder.Source {
    @Override
    public int blend(int source, int backdrop) {
        return Math.min(source, backdrop);
    }
}
