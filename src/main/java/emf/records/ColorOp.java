package emf.records;

import app.draw.ops.AbstractBoundsOp;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;

/**
 * Record type 29: the rectangle is taken out of the clip region (combine mode 4).
 */
public final class ColorOp extends AbstractBoundsOp {
    @Override
    protected final void draw(RenderStack rs, Metafile m, int index) throws ChainedException {
        rs.combineRegionTransformed(bounds, 4);
    }

    @Override
    public final int getType() {
        return 29;
    }
}
