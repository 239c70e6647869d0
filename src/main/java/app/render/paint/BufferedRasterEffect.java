package app.render.paint;

import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.Color2;
import app.graphics.geometry.ArgbColor;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.GraphicsContext;
import app.graphics.metrics.SegmentFactory;

/**
 * Raster effect that renders with a buffered color.
 */
public abstract class BufferedRasterEffect extends RasterEffectBase {
    /**
     * Created once and never reassigned. mergeInto writes into it rather than replacing it.
     */
    private Color2 buffer = new Color2(); 

    public BufferedRasterEffect() { 

    } 

    /**
     * Copies the provided color into the buffer.
     */
    public void mergeInto(Color2 target) {
        // Only the argument's values reach the buffer; no field keeps the argument itself.
        target.copyTo(this.buffer);
    }

    /**
     * Renders the buffered color into the supplied graphics context.
     */
    @Override
    protected final void applyToRaster(BaseRasterImage image, Bitmap2 bitmap, GraphicsContext g) { 
        // The image and bitmap are ignored here. Only the buffered color, converted on each call,
        // reaches the subclass.
        render(g, SegmentFactory.toSegment(this.buffer)); 
    }

    /**
     * Returns the mutable color buffer used during rendering.
     */
    public Color2 getBuffer() {
        // This is the live buffer, so edits through it change the color of the next render.
        return this.buffer;
    }

    /**
     * Renders the effect into the supplied graphics context with the given color.
     */
    protected abstract void render(GraphicsContext target, ArgbColor color);
}
