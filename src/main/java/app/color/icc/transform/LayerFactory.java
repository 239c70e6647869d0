package app.color.icc.transform;

import app.graphics.text.Brush;
import lib.common.geometry.FloatRectangle;

/**
 * Creates a layer for the given rectangle.
 */
public interface LayerFactory {
    /**
     * Implementations build the brush from their own stored settings; the rectangle gives the area
     * the brush should cover.
     */
    Brush createLayer(final FloatRectangle parent);
}
