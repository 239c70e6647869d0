package app.render.paint;

import lib.common.geometry.FloatRectangle;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.PenStroke;
import app.graphics.metrics.ShapeFactory;

/**
 * Render task that strokes the transform's shape at the given offsets.
 */
public class OffsetEffect extends RenderTask { 
    /**
     * Created once and never reassigned. copyTo writes into it, so getTransform always hands out
     * this same live instance, and edits through it reach the next render.
     */
    private FloatRectangle transform = new FloatRectangle(); 
    /**
     * Both offsets default to 0 until set.
     */
    private float offsetX;  
    private float offsetY;
    /**
     * Creates a new offset effect.
     */
    public OffsetEffect() {

    }

    /**
     * Returns the current transform rectangle.
     */
    public FloatRectangle getTransform() {
        return this.transform;
    }

    /**
     * Sets the x offset.
     */
    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * Returns the y offset.
     */
    public float getOffsetY() {
        return this.offsetY;
    }

    /**
     * Sets the y offset.
     */
    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Returns the x offset.
     */
    public float getOffsetX() {
        return this.offsetX;
    }

    /**
     * Copies the given rectangle into the internal transform.
     */
    public void copyTo(FloatRectangle target) {
        target.copyTo(this.transform);
    }


    /**
     * Renders the rectangular offset effect.
     */
    @Override
    protected final void render(GraphicsContext g, PenStroke p) { 
        // The path is rebuilt from the transform on every render. The offsets go to strokeShape
        // separately and are not applied to the rectangle.
        g.strokeShape(p, ShapeFactory.createCanvasPath(this.transform), this.offsetX, this.offsetY);
    } 
}
