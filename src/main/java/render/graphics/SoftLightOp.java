package render.graphics;

import css.paint.PaintHolder;

/**
 * Darkens or lightens the backdrop by the source, more softly than hard light.
 */
final class SoftLightOp implements PaintHolder.Source {
    @Override
    public int blend(int source, int backdrop) {
        final double s = source / 255.0;
        final double b = backdrop / 255.0;
        final double result;
        if (s <= 0.5) {
            result = b - (1 - 2 * s) * b * (1 - b);
        } else {
            final double d = b <= 0.25 ? ((16 * b - 12) * b + 4) * b : Math.sqrt(b);
            result = b + (2 * s - 1) * (d - b);
        }
        return (int) Math.round(result * 255);
    }
}
