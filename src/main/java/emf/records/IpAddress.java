package emf.records;

import app.image.codec3.DoubleCodec;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;

/**
 * Record type 11, whose eight bytes are the viewport extent.
 */
public final class IpAddress extends DoubleCodec {
    @Override
    protected final void draw(RenderStack rs, Metafile m, int index) throws ChainedException {
        rs.setDirtySize(codec);
    }

    @Override
    public final int getType() {
        return 11;
    }
}
