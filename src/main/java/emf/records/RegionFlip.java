package emf.records;

import app.draw.ops.AbstractBoundsOp;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;

/**
 * Record type 30: the clip region is intersected with the rectangle (combine mode 1).
 */
public final class RegionFlip extends AbstractBoundsOp {
    @Override
    protected final void draw(RenderStack rs, Metafile m, int index) throws ChainedException {
        rs.combineRegionTransformed(bounds, 1);
    }

    @Override
    public final int getType() {
        return 30;
    }
}
