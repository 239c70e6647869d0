package emf.records;

import app.image.codec3.BoolDecoder;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;

/**
 * Record type 20: the value is the binary raster operation.
 */
public final class CompressionException extends BoolDecoder {
    @Override
    protected final void draw(RenderStack rs, Metafile m, int index) throws ChainedException {
        rs.setPaintMode(value);
    }

    @Override
    public final int getType() {
        return 20;
    }
}
