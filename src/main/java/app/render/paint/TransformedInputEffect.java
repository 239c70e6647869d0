package app.render.paint;

import lib.common.geometry.FloatRectangle;
import lib.common.geometry.IntRectangle;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.PenStroke;
import app.graphics.metrics.ShapeFactory;

/**
 * Render task that draws the shape of its transform rectangle clipped.
 */
public class TransformedInputEffect extends RenderTask { 
    /**
     * Created once and never reassigned. copyTo fills it in place, and getTransform returns this
     * same live instance.
     */
    private FloatRectangle transform = new FloatRectangle(); 

    public TransformedInputEffect() {

    }

    /**
     * Copies the given rectangle into the internal transform.
     */
    public void copyTo(FloatRectangle target) {
        target.copyTo(this.transform);
    }

    /**
     * Returns the transform used by this task.
     */
    public FloatRectangle getTransform() {
        return this.transform;
    }

    /**
     * Renders the rectangular task into the supplied graphics context.
     */
    @Override
    protected final void render(GraphicsContext g, PenStroke p) {
        // The transform is converted to an IntRectangle on every render, so edits to it apply at
        // the next render.
        g.drawClipped(p, ShapeFactory.createCanvasShape(IntRectangle.fromRectangle(this.transform)));
    } 
}
