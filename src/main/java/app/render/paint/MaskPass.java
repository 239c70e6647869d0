package app.render.paint;

import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.PenStroke;
import app.graphics.metrics.PointArrays;

/**
 * Draws a mask from the filter points with the given pen.
 */
public class MaskPass extends FilterChainEffect {
    @Override
    protected final void render(GraphicsContext context, PenStroke pen) {
        // The final argument is always passed as 0 here.
        context.drawMask(pen, PointArrays.toPoints(getFilters()), getStrength(), 0);
    }
}
