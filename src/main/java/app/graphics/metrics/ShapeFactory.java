package app.graphics.metrics;

import lib.common.geometry.FloatRectangle;
import lib.common.geometry.IntRectangle;

/**
 * Creates shape objects from geometry rectangles.
 */
public final class ShapeFactory {

    /**
     * Creates a graphics rectangle from the given rectangle.
     *
     * @param rect the source rectangle with min x/y and dimensions
     * @return the graphics IntRectangle
     */
    public static app.graphics.geometry.IntRectangle createCanvasShape(IntRectangle rect) {
        return new app.graphics.geometry.IntRectangle(rect.getMinX(), rect.getMinY(),
                                                      rect.getWidth(), rect.getHeight());
    }

    /**
     * Creates a graphics rectangle from the given rectangle.
     *
     * @param rect the source rectangle with left/top and dimensions
     * @return the graphics FloatRectangle
     */
    public static app.graphics.geometry.FloatRectangle createCanvasPath(FloatRectangle rect) {
        return new app.graphics.geometry.FloatRectangle(rect.getLeft(), rect.getTop(),
                                                        rect.getWidth(), rect.getHeight());
    }
}
