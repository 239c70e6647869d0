package emf.records;

import app.image.codec3.BoolDecoder;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;

/**
 * Record type 19: the value is the polygon fill mode.
 */
public final class Settings extends BoolDecoder {
    @Override
    protected final void draw(RenderStack rs, Metafile m, int index) throws ChainedException {
        rs.setFontStyleMode(value);
    }

    @Override
    public final int getType() {
        return 19;
    }
}
