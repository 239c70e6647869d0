package render.graphics;

import css.paint.PaintHolder;

/**
 * The inverse of multiplying the inverted values.
 */
final class ScreenOp implements PaintHolder.Source {
    @Override
    public int blend(int source, int backdrop) {
        return source + backdrop - source * backdrop / 255;
    }
}
