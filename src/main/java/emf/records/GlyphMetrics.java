package emf.records;

import app.image.codec3.BoolDecoder;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;

/**
 * Record type 21: the value is the stretch mode for bitmaps.
 */
public final class GlyphMetrics extends BoolDecoder {
    @Override
    protected final void draw(RenderStack rs, Metafile m, int index) throws ChainedException {
        rs.setAntialiasMode(value);
    }

    @Override
    public final int getType() {
        return 21;
    }
}
