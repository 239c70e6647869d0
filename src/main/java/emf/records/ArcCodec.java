package emf.records;

import app.image.codec3.BoolDecoder;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;

/**
 * Record type 18: the value is the background mode.
 */
public final class ArcCodec extends BoolDecoder {
    @Override
    protected final void draw(RenderStack rs, Metafile m, int index) throws ChainedException {
        rs.setTextMode(value);
    }

    @Override
    public final int getType() {
        return 18;
    }
}
