package emf.records;

import lib.common.internal.colormap.ByteCodec;
import app.office.graphics.vector.emf.core.base.EmfRecord;

/**
 * Body of the records that scale an extent: xNum, xDenom, yNum and yDenom, four 32-bit values in
 * that order.
 */
abstract class ExtentScaleRecord extends EmfRecord {
    int xNum;
    int xDenom;
    int yNum;
    int yDenom;

    @Override
    public final int write(byte[] data, int offset) {
        ByteCodec.writeInt(data, offset, xNum);
        ByteCodec.writeInt(data, offset + 4, xDenom);
        ByteCodec.writeInt(data, offset + 8, yNum);
        ByteCodec.writeInt(data, offset + 12, yDenom);
        return offset + 16;
    }

    @Override
    public final void read(byte[] data, int offset, int size) {
        xNum = ByteCodec.readInt(data, offset);
        xDenom = ByteCodec.readInt(data, offset + 4);
        yNum = ByteCodec.readInt(data, offset + 8);
        yDenom = ByteCodec.readInt(data, offset + 12);
    }

    @Override
    public final int getSize() {
        return 16;
    }
}
