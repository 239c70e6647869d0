package emf.records;

import lib.common.internal.colormap.ByteCodec;
import app.office.graphics.vector.emf.core.base.EmfRecord;

/**
 * Record type 104, the pixel format descriptor. Offsets count from the record start, 8 bytes
 * before the data. The descriptor is kept as bytes; playing the record changes nothing.
 */
public final class PixelFormatRecord extends EmfRecord {
    private byte[] descriptor = new byte[0];

    @Override
    public final int write(byte[] data, int offset) {
        int recordStart = offset - 8;
        ByteCodec.writeInt(data, offset, descriptor.length == 0 ? 0 : offset + 8 - recordStart);
        offset += 4;
        ByteCodec.writeInt(data, offset, descriptor.length);
        offset += 4;
        System.arraycopy(descriptor, 0, data, offset, descriptor.length);
        return offset + descriptor.length;
    }

    @Override
    public final void read(byte[] data, int offset, int size) {
        int recordStart = offset - 8;
        int descriptorOffset = ByteCodec.readInt(data, offset);
        int length = ByteCodec.readInt(data, offset + 4);
        descriptor = new byte[length];
        System.arraycopy(data, recordStart + descriptorOffset, descriptor, 0, length);
    }

    @Override
    public final int getSize() {
        return 8 + descriptor.length;
    }

    @Override
    public final int getType() {
        return 104;
    }
}
