/*
 * Recognizes one tagged block by its eight-byte header and wraps a four-byte payload in a
 * RawDataBlock. matches reads from the current position, while readImage seeks to absolute offset
 * 8, past a header assumed to start at offset 0.
 */
package lib.common.internal.descriptors;

import app.buffer.view.ByteCodec;
import lib.common.geometry.OffsetStream;
import psd.header.ImageResource;
import psd.header.RecordFilter;
import app.codec.rowdecoder.PsdIo;
import lib.common.resources.RawDataBlock;

public class ArrayBlockHandlerB implements RecordFilter {
    // "8BIM" signature followed by the "clbl" key
    @Override
    public final boolean matches(OffsetStream offsetStream, int i) {
        byte[] header = new byte[8];
        // The signature is compared first, so a stream with a different signature fails without
        // checking the key.
        return offsetStream.read(header) == 8 && ByteCodec.readInt(header, 0) == 943868237 && 1668047468 == ByteCodec.readInt(header, 4);
    }

    @Override
    public final ImageResource readImage(OffsetStream offsetStream, int i) {
        offsetStream.seek(8L, 0);
        // The stored length is read and dropped; exactly four payload bytes follow.
        ByteCodec.readInt(PsdIo.readBytes(offsetStream, 4L), 0);
        return new RawDataBlock(PsdIo.readBytes(offsetStream, 4L));
    }
}
