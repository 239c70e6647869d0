package emf.records;

import app.image.codec3.BoolDecoder;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;

/**
 * Record type 17: the value is the mapping mode.
 */
public final class DoubleLiteral extends BoolDecoder {
    @Override
    protected final void draw(RenderStack rs, Metafile m, int index) throws ChainedException {
        rs.setCanvasMode(value);
    }

    @Override
    public final int getType() {
        return 17;
    }
}
