/*
 * Recognizes one tagged block and wraps its length-prefixed payload in a LayerNameBox. readImage
 * expects the header at offset 0, seeks to offset 8, reads a four-byte length, and reads exactly
 * that many bytes.
 */
package lib.common.internal.descriptors;

import app.buffer.view.ByteCodec;
import lib.common.geometry.OffsetStream;
import psd.header.ImageResource;
import psd.header.RecordFilter;
import app.codec.rowdecoder.PsdIo;
import app.errors.BaseError;
import lib.common.resources.LayerNameBox;

public class StreamBlockHandler implements RecordFilter {
    // "8BIM" signature followed by the "lnsr" key
    @Override
    public final boolean matches(OffsetStream offsetStream, int i) {
        byte[] header = new byte[8];
        // A short read returns false without comparing either integer.
        return offsetStream.read(header) == 8 && ByteCodec.readInt(header, 0) == 943868237 && 1819177842 == ByteCodec.readInt(header, 4);
    }

    @Override
    public final ImageResource readImage(OffsetStream offsetStream, int i) {
        offsetStream.seek(8L, 0);
        int length = ByteCodec.readInt(PsdIo.readBytes(offsetStream, 4L), 0);
        // A length of zero is allowed and yields an empty byte array; negative lengths raise
        // BaseError.
        if (length < 0) {
            throw new BaseError("Invalid block length: " + length);
        }
        return new LayerNameBox(PsdIo.readBytes(offsetStream, length));
    }
}
