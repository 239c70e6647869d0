/*
 * Image resource holding one 16-bit value inside an 8-byte body, read from and written to its
 * first two bytes.
 */
package lib.common.resources;

import app.errors.StateError;
import lib.common.geometry.OffsetStream;
import psd.header.ImageResource;
import app.buffer.view.ByteCodec;
import app.psd.core.imaging.internal.support.codec.ByteWriter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;

/**
 * Stores a 16-bit integer.
 */
public final class ShortValueResource
        extends ImageResource {
    private short value;

    public ShortValueResource(byte[] resourceDataIn) {

        // Only 8-byte input is accepted; the StateError message names the runtime class.
        if (resourceDataIn.length != 8) {
            throw new StateError(SystemStrings.concatObjects("Invalid ",
                    ObjectChecks.classOf(this), " data length. Expected 8"));
        }

        // Only the first two bytes are kept, so bytes 2 to 7 of the input are not retained.
        value = ByteCodec.readShort(resourceDataIn, 0);
    }

    @Override
    public final void writeBody(OffsetStream streamContainer, int expectedLengthIn) {
        writeHeader(streamContainer);
        byte[] bUffer;
        // A fresh zeroed buffer means the written body is the value followed by six zero bytes,
        // matching the constant length of 8.
        bUffer = new byte[8];
        short localShort2;
        localShort2 = value;

        ByteWriter.instance.writeShort(localShort2, bUffer, 0);
        streamContainer.write(bUffer);
    }

    @Override
    public final int getSignature() {
        return 943868237;
    }

    @Override
    public final int getLength() {
        return 8;
    }

    @Override
    public final int getId() {
        return 1818455154;
    }
}
