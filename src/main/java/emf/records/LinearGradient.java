package emf.records;

import app.draw.records.PointBaseRecord;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;

/**
 * Record type 27: the current position moves to the decoded point.
 */
public final class LinearGradient extends PointBaseRecord {
    @Override
    protected final void draw(RenderStack rs, Metafile m, int index) throws ChainedException {
        rs.moveTo(point.x, point.y);
    }

    @Override
    public final int getType() {
        return 27;
    }
}
