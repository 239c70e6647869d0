package emf.records;

import app.image.codec3.BoolDecoder;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;

/**
 * Record type 67: the current path is combined into the clip region; the value is the combine mode.
 */
public final class ValueOp extends BoolDecoder {
    @Override
    protected final void draw(RenderStack rs, Metafile m, int index) throws ChainedException {
        rs.finishRegionOp(value);
    }

    @Override
    public final int getType() {
        return 67;
    }
}
