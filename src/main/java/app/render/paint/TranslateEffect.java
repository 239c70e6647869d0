package app.render.paint;

import lib.common.geometry.FloatRectangle;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.IntRectangle;
import app.graphics.geometry.TransformedPaint;
import app.graphics.metrics.ShapeFactory;

/**
 * Graphics effect task that draws a shape offset by translation values.
 */
public class TranslateEffect extends CommandTask {
    private float offsetX; 
    private float offsetY;  
    /**
     * Created once and never reassigned. copyTo writes into this instance, so getTransform always
     * returns the same live rectangle.
     */
    private FloatRectangle transform = new FloatRectangle();

    /**
     * Returns the x translation.
     */
    public float getOffsetX() {
        return this.offsetX;
    }

    /**
     * Sets the x translation.
     */
    public void setOffsetX(float x) {
        this.offsetX = x;
    }

    /**
     * Sets the y translation.
     */
    public void setOffsetY(float y) {
        this.offsetY = y;
    }

    /**
     * Returns the transform instance held by this task.
     */
    public FloatRectangle getTransform() {
        // Changes made through the returned rectangle alter what the next draw fills.
        return this.transform;
    }

    /**
     * Returns the y translation.
     */
    public float getOffsetY() {
        return  this.offsetY;
    }

    /**
     * Copies the source rectangle into the internal transform instance.
     */
    public void copyTo(FloatRectangle target) {
        target.copyTo(this.transform);
    }

    /**
     * Draws the translated shape.
     */
    @Override
    protected final void draw(GraphicsContext g, TransformedPaint p) { 
        // The path is rebuilt from the transform on every draw. The offsets go to fillShape as
        // separate arguments and are not applied to the rectangle.
        g.fillShape(p, IntRectangle.fromRectangle2DSnapped(ShapeFactory.createCanvasPath(this.transform)), this.offsetX, this.offsetY);
    } 
}
