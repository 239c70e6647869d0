package app.render.paint;

import lib.common.geometry.FloatRectangle;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.TransformedPaint;
import app.graphics.metrics.ShapeFactory;

/**
 * Command task that fills the canvas path of its transform rectangle.
 */
public class LayerTransformEffect extends CommandTask { 
    /**
     * Created once and never reassigned. copyTo fills it in place, and getTransform returns this
     * same live instance.
     */
    private FloatRectangle transform = new FloatRectangle(); 

    /**
     * Creates a new layer transform effect.
     */
    public LayerTransformEffect() {

    } 

    /**
     * Copies the given rectangle into the internal transform.
     */
    public void copyTo(FloatRectangle target) {
        target.copyTo(this.transform);
    }

    /**
     * Returns the current transform rectangle.
     */
    public FloatRectangle getTransform() {
        return this.transform;
    }

    /**
     * Draws the transformed rectangle.
     */
    @Override
    protected final void draw(GraphicsContext g, TransformedPaint p) { 
        // The path is rebuilt from the transform on every draw, so edits made through getTransform
        // apply to the next fill.
        g.fillRectangleF(p, ShapeFactory.createCanvasPath(this.transform)); 
    } 
}
