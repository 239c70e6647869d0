/*
 * Gives subclasses a paint built from the stored command: applyToRaster converts the command with
 * PdfUtil.createAnnotation, passes the result to the subclass's draw, and disposes it even if draw
 * throws. setBrush and setCommand write the same field, which is read only during applyToRaster.
 */
package app.render.paint;

import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.ScaledOperation;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.TransformedPaint;
import app.chart.items.PdfUtil;

public abstract class CommandTask extends RasterEffectBase
{
    private ScaledOperation command;

    public void setCommand(ScaledOperation value)
    {
        this.command = value;
    }

    public void setBrush(ScaledOperation value)
    {
        setCommand(value);
    }

    protected abstract void draw(GraphicsContext graphics, TransformedPaint brush);

    @Override protected final void applyToRaster(BaseRasterImage mask, Bitmap2 target, GraphicsContext graphics)
    {
        TransformedPaint brush = PdfUtil.createAnnotation(command);
        try
        {
            draw(graphics, brush);
        }
        finally
        {
            // When no paint came back, dispose is skipped, but draw was still called with that
            // null value.
            if (brush != null)
            {
                brush.dispose();
            }
        }
    }

    public ScaledOperation getCommand()
    {
        return command;
    }
}
