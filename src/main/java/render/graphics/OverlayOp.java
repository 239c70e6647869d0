package render.graphics;

import css.paint.PaintHolder;

/**
 * Hard light with source and backdrop swapped: multiplies dark backdrops, screens light ones.
 */
final class OverlayOp implements PaintHolder.Source {
    @Override
    public int blend(int source, int backdrop) {
        return backdrop <= 127
                ? 2 * source * backdrop / 255
                : 255 - 2 * (255 - source) * (255 - backdrop) / 255;
    }
}
