package app.render.paint;

import lib.common.geometry.Area2;
import app.chart.items.PdfUtil;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.ImageWarp;
import app.graphics.geometry.TransformedPaint;

/**
 * Command task that draws an image parsed from its image area.
 */
public class ImageOverlayEffect extends CommandTask {

    private Area2 image; 
    /**
     * Returns the configured image.
     */
    public Area2 getImage() { 
        return this.image; 
    }

    /**
     * Sets the image.
     */
    public void setImage(Area2 image) { 
        this.image = image; 
    }

    /**
     * Draws the image overlay.
     */
    @Override
    protected final void draw(GraphicsContext g, TransformedPaint p) { 
        // The image is parsed again on every draw, so the warp exists only for this call.
        ImageWarp w =PdfUtil.parseContentStream(this.image); 
        try {
            // Because disposal sits in finally, the warp is released even when fillRegion throws. A
            // null parse result skips disposal.
            g.fillRegion(p, w); 
        } finally { 
            if (w != null) {
                w.dispose();
            } 
        } 
    }
}
