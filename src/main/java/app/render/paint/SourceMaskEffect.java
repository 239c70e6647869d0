package app.render.paint;

import lib.common.geometry.Path;
import app.graphics.geom.GlyphPath;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.PenStroke;
import app.graphics.metrics.ContentStreamConverter;

/**
 * Render task that strokes the glyph path converted from its source path.
 */
public class SourceMaskEffect extends RenderTask {

    private Path source;

    public Path getSource() { 
        return this.source; 
    }

    public void setSource(Path source) { 
        this.source = source; 
    }

    @Override
    protected final void render(GraphicsContext g, PenStroke p) { 
        // Conversion runs on every render, so changes to the source apply at the next call, and
        // the converted path lives only for this call.
        GlyphPath gp =ContentStreamConverter.convertPage(this.source); 
        try { 
            // Because disposal sits in finally, the path is released even when stroking throws.
            g.strokePath(p, gp); 
        } finally { 
            // the converted path holds resources that must be released
            if (gp != null) {
                gp.dispose();
            } 
        } 
    }
}
