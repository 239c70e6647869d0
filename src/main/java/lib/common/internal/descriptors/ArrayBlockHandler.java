/*
 * Recognizes one tagged block by its eight-byte header and wraps a four-byte payload in a
 * BinaryBlock. matches reads the header from wherever the stream currently is, but readImage seeks
 * to absolute offset 8, so it expects the header to begin at offset 0.
 */
package lib.common.internal.descriptors;

import app.buffer.view.ByteCodec;
import lib.common.geometry.OffsetStream;
import psd.header.ImageResource;
import psd.header.RecordFilter;
import app.codec.rowdecoder.PsdIo;
import lib.common.resources.BinaryBlock;

public class ArrayBlockHandler implements RecordFilter {
    // "8BIM" signature followed by the "knko" key
    @Override
    public final boolean matches(OffsetStream offsetStream, int i) {
        byte[] header = new byte[8];
        // A short read of fewer than eight bytes fails the match before either integer is
        // compared; eight bytes are consumed whether or not the key matches.
        return offsetStream.read(header) == 8 && ByteCodec.readInt(header, 0) == 943868237 && 1802398575 == ByteCodec.readInt(header, 4);
    }

    @Override
    public final ImageResource readImage(OffsetStream offsetStream, int i) {
        offsetStream.seek(8L, 0);
        // The four-byte length field is read and its value discarded, so the payload is the next
        // four bytes whatever length is stored.
        ByteCodec.readInt(PsdIo.readBytes(offsetStream, 4L), 0);
        return new BinaryBlock(PsdIo.readBytes(offsetStream, 4L));
    }
}
