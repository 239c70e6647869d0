package app.render.paint;

import lib.common.geometry.FloatRectangle;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.PenStroke;
import app.graphics.metrics.ShapeFactory;

/**
 * Render task that strokes the canvas path of its transform rectangle.
 */
public class MatrixEffect extends RenderTask { 
    /**
     * Created once and never reassigned. copyTo fills it in place, and getTransform returns this
     * same live instance.
     */
    private FloatRectangle transform = new FloatRectangle(); 

    /**
     * Creates a new matrix effect.
     */
    public MatrixEffect() {

    }

    /**
     * Copies the given rectangle into the internal transform.
     */
    public void copyTo(FloatRectangle target) {
        target.copyTo(this.transform);
    }

    /**
     * Returns the current matrix rectangle.
     */
    public FloatRectangle getTransform() {
        return this.transform;
    }

    /**
     * Renders the rectangular matrix effect.
     */
    @Override
    protected final void render(GraphicsContext g, PenStroke p) { 
        // The path is rebuilt from the transform on every render, so edits made through
        // getTransform apply to the next stroke.
        g.drawRectangles(p, new app.graphics.geometry.FloatRectangle[] { ShapeFactory.createCanvasPath(this.transform) }); 
    } 
}
