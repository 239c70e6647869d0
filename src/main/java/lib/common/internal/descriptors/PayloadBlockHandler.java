/*
 * Recognizes one tagged block and wraps its length-prefixed payload in an ExposureResource.
 * readImage seeks to absolute offset 8, past a header assumed to start at offset 0, then reads a
 * four-byte length and that many bytes.
 */
package lib.common.internal.descriptors;

import app.buffer.view.ByteCodec;
import lib.common.geometry.OffsetStream;
import psd.header.ImageResource;
import psd.header.RecordFilter;
import app.codec.rowdecoder.PsdIo;
import app.errors.BaseError;
import lib.common.resources.ExposureResource;

public class PayloadBlockHandler implements RecordFilter {
    // "8BIM" signature followed by the "expA" key
    @Override
    public final boolean matches(OffsetStream offsetStream, int i) {
        byte[] header = new byte[8];
        // Fewer than eight readable bytes fail the match before any comparison.
        return offsetStream.read(header) == 8 && ByteCodec.readInt(header, 0) == 943868237 && 1702391873 == ByteCodec.readInt(header, 4);
    }

    @Override
    public final ImageResource readImage(OffsetStream offsetStream, int i) {
        offsetStream.seek(8L, 0);
        int length = ByteCodec.readInt(PsdIo.readBytes(offsetStream, 4L), 0);
        // A length of zero passes and gives an empty payload; only negative values are rejected.
        if (length < 0) {
            throw new BaseError("Invalid block length: " + length);
        }
        return new ExposureResource(PsdIo.readBytes(offsetStream, length));
    }
}
