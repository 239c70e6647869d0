package emf.records;

import app.draw.records.PointBaseRecord;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;

/**
 * Record type 26: the clip region moves by the decoded point.
 */
public final class PointOp extends PointBaseRecord {
    @Override
    protected final void draw(RenderStack rs, Metafile m, int index) throws ChainedException {
        rs.translatePath(point.x, point.y);
    }

    @Override
    public final int getType() {
        return 26;
    }
}
