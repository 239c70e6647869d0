/*
 * Fixed 8-byte resource read as shorts: width at offset 0 and height at offset 2. Bytes 4 to 7 are
 * not read here.
 */
package lib.common.resources;

import app.buffer.view.ByteCodec;
import app.exceptions.ManagedException;

public class BoundsResource extends RawBytesDescriptor {
    public BoundsResource() {
        this.setData(new byte[8]);
    }

    /**
     * Any array that is not exactly 8 bytes long is rejected with ManagedException before it is
     * stored.
     */
    public BoundsResource(byte[] data) {
        if (data.length != 8) {
            throw new ManagedException("Invalid brit Resource value");
        } else {
            this.setData(data);
        }
    }

    public final short getHeight() {
        return ByteCodec.readShort(this.getData(), 2);
    }

    public final short getWidth() {
        return ByteCodec.readShort(this.getData(), 0);
    }

    /**
     * Reports zero when no data is set, and otherwise the raw array length.
     */
    @Override
    public final int getLength() {
        int length = 0;
        if (this.getData() != null) {
            length += this.getData().length;
        }

        return length;
    }

    @Override
    public final int getId() {
        return 1651665268;
    }
}
