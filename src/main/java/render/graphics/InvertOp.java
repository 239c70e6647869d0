package render.graphics;

import css.paint.PaintHolder;

/**
 * Inverts the backdrop whatever the source.
 */
final class InvertOp implements PaintHolder.Source {
    @Override
    public int blend(int source, int backdrop) {
        return 255 - backdrop;
    }
}
