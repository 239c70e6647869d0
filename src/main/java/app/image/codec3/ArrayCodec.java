package app.image.codec3;

import app.vendor.imaging.render.image.core.emf.PointRecord;
import lookup.exception.ChainedException;
import app.image.metafile.Metafile;
import render.graphics.RenderStack;

public final class ArrayCodec extends PointRecord {

    /**
     * Only the effect differs from PointRecord: the decoded point becomes the window origin.
     */
    @Override
    protected final void apply(RenderStack rs, Metafile m, int fv) throws ChainedException {
        rs.setWindowOrigin(point);
    }

    @Override
    public final int typeId() {
        return 10;
    }
}
