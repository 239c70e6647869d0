package app.draw.ops;

import lib.common.internal.colormap.ByteCodec;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import app.image.metafile.Metafile;
import app.office.graphics.vector.emf.core.base.EmfRecord;
import app.font.spec.WmfRegion;
import java.awt.Rectangle;
import java.io.IOException;

public final class ClipBoundsOp extends EmfRecord {
    private WmfRegion inner;
    private Rectangle bounds;

    private int count;

    /**
     * Writes the data for the current drawing operation to the supplied byte array.
     *
     * @param to     the byte array the data is being written to
     * @param offset the offset into the byte array the metafile information is written to
     * @return the offset into the byte array where writing finished
     */
    @Override
    public final int write(byte[] to, int offset) {
        ByteCodec.writeRectangle(to, offset, bounds);
        offset += 16;

        // The size is taken from the region itself, not from the value skipped on read, so it
        // always matches the bytes written after it.
        ByteCodec.writeInt(to, offset, inner.getMaxRecordSize()); //4
        offset += 4;

        ByteCodec.writeInt(to, offset, count); //4
        offset += 4;

        return inner.writeToBytes(to, offset);
    }

    /**
     * Reads the data for the current drawing operation from the supplied byte array.
     *
     * @param from   the byte array data is being read from
     * @param offset the start index into the byte array to read the data from
     * @param max    not used here
     * @throws ChainedException if the record data cannot be read
     * @throws IOException      if there is a problem reading from the byte array
     */
    @Override
    public final void read(byte[] from, int offset, int max) throws ChainedException, IOException {
        bounds = ByteCodec.readRectangle(from, offset);
        offset += 16;

        offset += 4; //skip region data size

        count = ByteCodec.readInt(from, offset);
        offset += 4;

        inner = new WmfRegion();
        inner.readFromBytes(from, offset);
    }

    @Override
    protected final void draw(RenderStack renderer, Metafile doc,
                               int options) throws ChainedException {
        renderer.pushState();

        renderer.applyObjectSlot(count);

        renderer.fillShapeIfVisible(inner);

        renderer.restoreState(-1);
    }

    @Override
    public final int getSize() {
        return 16 + 8 + inner.getMaxRecordSize();
    }

    @Override
    public final int getType() {
        return 71;
    }
}
