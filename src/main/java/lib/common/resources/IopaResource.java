/*
 * Image resource whose four-byte body holds one stored byte followed by three zero bytes. The
 * default constructor stores -1, and the parsing constructor accepts exactly four bytes and keeps
 * only the first. writeBody writes the resource header and then the body, getLength reports 4, and
 * the signature and id are fixed constants.
 */
package lib.common.resources;

import app.errors.StateError;
import lib.common.geometry.OffsetStream;
import psd.header.ImageResource;

public class IopaResource extends ImageResource {
    private byte value;

    public IopaResource() {
        // -1 has every bit set, which reads as 255 unsigned.
        this.value = (byte) -1;
    }

    public IopaResource(byte[] bArr) {
        if (bArr.length != 4) {
            throw new StateError("Invalid iOpa Resource data. Expected length of iOpaResource is 4");
        }
        // The other three input bytes are ignored.
        this.value = bArr[0];
    }

    @Override // psd.header.ImageResource
    public final void writeBody(OffsetStream offsetStream, int i) {
        writeHeader(offsetStream);
        // Bytes 1 to 3 stay zero, so the output is always exactly the four bytes getLength
        // reports.
        byte[] bArr = new byte[4];
        bArr[0] = this.value;
        offsetStream.write(bArr);
    }

    @Override // psd.header.ImageResource
    public final int getSignature() {
        return 943868237;
    }

    public final byte getValue() {
        return this.value;
    }

    @Override // psd.header.ImageResource
    public final int getLength() {
        return 4;
    }

    @Override // psd.header.ImageResource
    public final int getId() {
        return 1766813793;
    }
}
