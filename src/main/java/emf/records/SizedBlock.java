package emf.records;

import app.office.graphics.vector.emf.core.base.EmfRecord;

/**
 * Record type 28, which sets the meta region. It has no data, and playing it changes nothing.
 */
public final class SizedBlock extends EmfRecord {
    @Override
    public final int write(byte[] data, int offset) {
        return offset;
    }

    @Override
    public final void read(byte[] data, int offset, int size) {
    }

    @Override
    public final int getSize() {
        return 0;
    }

    @Override
    public final int getType() {
        return 28;
    }
}
