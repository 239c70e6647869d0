/*
 * Fills the owned transform rectangle, turned into a canvas path, with the brush that CommandTask
 * builds from the command and disposes afterwards.
 */
package app.render.paint;

import lib.common.geometry.FloatRectangle;
import app.graphics.metrics.ShapeFactory;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.TransformedPaint;

public class TransformedTask extends CommandTask
{
    private FloatRectangle transform = new FloatRectangle();

    public void concatTransform(FloatRectangle value)
    {
        // Overwrites the owned rectangle in place from value; getTransform returns that same
        // instance.
        value.copyTo(transform);
    }

    public FloatRectangle getTransform()
    {
        return transform;
    }

    @Override protected final void draw(GraphicsContext graphics, TransformedPaint brush)
    {
        graphics.fillRectangleF(brush, ShapeFactory.createCanvasPath(transform));
    }
}
