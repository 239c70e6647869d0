package emf.records;

import app.draw.records.PointBaseRecord;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;

/**
 * Record type 12: the decoded point becomes the viewport origin.
 */
public final class BaseHeader extends PointBaseRecord {
    @Override
    protected final void draw(RenderStack rs, Metafile m, int index) throws ChainedException {
        rs.setPenLocation(point);
    }

    @Override
    public final int getType() {
        return 12;
    }
}
