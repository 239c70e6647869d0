package emf.records;

import lib.common.internal.colormap.ByteCodec;
import app.font.spec.WmfRegion;
import app.image.metafile.Metafile;
import app.office.graphics.vector.emf.core.base.EmfRecord;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;

/**
 * Record type 75: combines a region with the clip region. Layout: region size, combine mode, then
 * the region bytes. A size of 0 means no region, which mode 5 uses to reset the clip.
 */
public final class SelectClipRegionRecord extends EmfRecord {
    private int mode;
    private WmfRegion region;

    @Override
    public final int write(byte[] data, int offset) {
        ByteCodec.writeInt(data, offset, region == null ? 0 : region.getMaxRecordSize());
        offset += 4;
        ByteCodec.writeInt(data, offset, mode);
        offset += 4;
        return region == null ? offset : region.writeToBytes(data, offset);
    }

    @Override
    public final void read(byte[] data, int offset, int size) {
        int regionSize = ByteCodec.readInt(data, offset);
        offset += 4;
        mode = ByteCodec.readInt(data, offset);
        offset += 4;
        if (regionSize > 0) {
            region = new WmfRegion();
            region.readFromBytes(data, offset);
        } else {
            region = null;
        }
    }

    @Override
    public final int getSize() {
        return 8 + (region == null ? 0 : region.getMaxRecordSize());
    }

    @Override
    protected final void draw(RenderStack rs, Metafile m, int index) throws ChainedException {
        rs.combineRegion(region, mode);
    }

    @Override
    public final int getType() {
        return 75;
    }
}
