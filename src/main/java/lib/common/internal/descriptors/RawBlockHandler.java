/*
 * Recognizes one tagged block and wraps its length-prefixed payload in an LspfResource. After
 * matches checks the header, readImage seeks to absolute offset 8, reads a four-byte length, and
 * reads that many bytes.
 */
package lib.common.internal.descriptors;

import app.buffer.view.ByteCodec;
import lib.common.geometry.OffsetStream;
import psd.header.ImageResource;
import psd.header.RecordFilter;
import app.codec.rowdecoder.PsdIo;
import app.errors.BaseError;
import lib.common.resources.LspfResource;

public class RawBlockHandler implements RecordFilter {
    // "8BIM" signature followed by the "lspf" key
    @Override
    public boolean matches(OffsetStream offsetStream, int i) {
        byte[] header = new byte[8];
        // Eight bytes are consumed from the current position even when the match fails.
        return offsetStream.read(header) == 8 && ByteCodec.readInt(header, 0) == 943868237 && 1819504742 == ByteCodec.readInt(header, 4);
    }

    @Override
    public ImageResource readImage(OffsetStream offsetStream, int i) {
        offsetStream.seek(8L, 0);
        int length = ByteCodec.readInt(PsdIo.readBytes(offsetStream, 4L), 0);
        // Zero is accepted and gives an empty payload; a negative length throws BaseError.
        if (length < 0) {
            throw new BaseError("Invalid block length: " + length);
        }
        return new LspfResource(PsdIo.readBytes(offsetStream, length));
    }
}
