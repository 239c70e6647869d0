package app.draw.ops;

import lib.common.internal.colormap.ByteCodec;
import lookup.exception.ChainedException;
import app.office.graphics.vector.emf.core.base.EmfRecord;
import java.awt.Rectangle;
import java.io.IOException;

/**
 * Base for records whose payload is only a bounds rectangle. write, read and getSize must all
 * agree on its 16 bytes.
 */
public abstract class AbstractBoundsOp extends EmfRecord {
    protected Rectangle bounds;

    @Override
    public int write(byte[] buffer, int offset) {
        ByteCodec.writeRectangle(buffer, offset, bounds);
        // The rectangle takes 16 bytes, so writing ends 16 bytes past the start.
        return offset + 16;
    }

    /**
     * Reads the bounds of the current drawing operation from the supplied byte array.
     *
     * @param from   the byte array data is being read from
     * @param offset the start index into the byte array to read the data from
     * @param max    not used here
     * @throws ChainedException if the record data cannot be read
     * @throws IOException      if there is a problem reading from the byte array
     */
    @Override
    public void read(byte[] from, int offset, int max) throws ChainedException, IOException {
        bounds = ByteCodec.readRectangle(from, offset);
    }

    @Override
    public int getSize() {
        return 16;
    }
}
