package render.graphics;

import css.paint.PaintHolder;

/**
 * Multiplies for dark sources and screens for light ones.
 */
final class HardLightOp implements PaintHolder.Source {
    @Override
    public int blend(int source, int backdrop) {
        return source <= 127
                ? 2 * source * backdrop / 255
                : 255 - 2 * (255 - source) * (255 - backdrop) / 255;
    }
}
