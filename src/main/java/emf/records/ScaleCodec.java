package emf.records;

import app.records.RecordHandler;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;

/**
 * Record type 33: saves the playback state. It has no data.
 */
public final class ScaleCodec extends RecordHandler {
    @Override
    public final int code() {
        return 33;
    }

    @Override
    public final void apply(RenderStack rs, Metafile m, int index) throws ChainedException {
        rs.pushState();
    }
}
