/*
 * Writes opaque bytes as a resource block in this order: the signature int, the key int (equal to
 * getId), the length as a long, the data, then Alignment.padTo4 from the position where the data
 * began.
 */
package lib.common.resources;

import psd.header.ImageResource;
import app.spline.Alignment;
import app.buffer.view.ByteCodec;
import lib.common.geometry.OffsetStream;

public final class ChunkWriter extends ImageResource {
    private byte[] data;

    public ChunkWriter(byte[] data) {
        this.data = data;
    }

    @Override
    public final void writeBody(OffsetStream stream, int mode) {
        byte[] signature = ByteCodec.intToBytes(943868237);
        byte[] key = ByteCodec.intToBytes(1668115571);
        byte[] length = ByteCodec.longToBytes(this.getLength());

        stream.write(signature);
        stream.write(key);
        stream.write(length);

        long startPosition = stream.getPosition();
        stream.write(this.data);

        Alignment.padTo4(stream, startPosition);
    }

    @Override
    public final int getSignature() {
        return 943868237;
    }

    /**
     * Counts only the data bytes, not the header or any padding.
     */
    @Override
    public final int getLength() {
        return this.data.length;
    }

    @Override
    public final int getId() {
        return 1668115571;
    }
}
