package emf.records;

import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;

/**
 * Record type 31: scales the viewport extent by xNum/xDenom and yNum/yDenom, four 32-bit values
 * in that order.
 */
public final class BitPackingWriter extends ExtentScaleRecord {
    @Override
    protected final void draw(RenderStack rs, Metafile m, int index) throws ChainedException {
        rs.resizeClip(xNum, xDenom, yNum, yDenom);
    }

    @Override
    public final int getType() {
        return 31;
    }
}
