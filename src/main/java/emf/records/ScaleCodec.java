package emf.records;

import app.office.graphics.vector.emf.core.base.EmfRecord;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;

/**
 * Record type 33: saves the playback state. It has no data.
 */
public final class ScaleCodec extends EmfRecord {
    @Override
    public final int write(byte[] data, int offset) {
        return offset;
    }

    @Override
    public final void read(byte[] data, int offset, int size) {
    }

    @Override
    public final int getSize() {
        return 0;
    }

    @Override
    protected final void draw(RenderStack rs, Metafile m, int index) throws ChainedException {
        rs.pushState();
    }

    @Override
    public final int getType() {
        return 33;
    }
}
