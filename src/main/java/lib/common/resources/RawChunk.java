/*
 * Resource that writes its header and then its bytes exactly as stored, with no padding. The
 * length is the byte count, or zero while no bytes are set.
 */
package lib.common.resources;

import psd.header.ImageResource;
import lib.common.geometry.OffsetStream;

public class RawChunk extends ImageResource {
    private byte[] data;

    @Override
    public final void writeBody(OffsetStream stream, int mode) {
        this.writeHeader(stream);
        stream.write(this.data);
    }

    @Override
    public final int getSignature() {
        return 943868237;
    }

    /**
     * Keeps a reference to the array, not a copy.
     */
    public final void setBytes(byte[] bytes) {
        this.data = bytes;
    }

    /**
     * Gives the same result as setBytes.
     */
    public final void setData(byte[] bytes) {
        this.setBytes(bytes);
    }

    @Override
    public final int getLength() {
        int length = 0;
        if (this.data != null) {
            length += this.data.length;
        }

        return length;
    }

    @Override
    public final int getId() {
        return 1417180210;
    }
}
