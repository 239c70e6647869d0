package app.render.paint;

import lib.common.geometry.Path;
import app.graphics.geom.GlyphPath;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.TransformedPaint;
import app.graphics.metrics.ContentStreamConverter;

/**
 * Command task that fills the glyph path converted from its source path.
 */
public class SourceImageEffect extends CommandTask {

    private Path source; 

    public Path getSource() { 
        return this.source; 
    }

    public void setSource(Path source) { 
        this.source = source; 
    }

    @Override
    protected final void draw(GraphicsContext g, TransformedPaint p) { 
        // Conversion runs on every draw, so changes to the source apply at the next call, and the
        // converted path lives only for this call.
        GlyphPath gp = ContentStreamConverter.convertPage(this.source); 
        try { 
            // Because disposal sits in finally, the path is released even when filling throws.
            g.fillPath(p, gp); 
        } finally { 
            // the converted path holds resources that must be released
            if (gp != null) {
                gp.dispose();
            } 
        } 
    } 
}
