/*
 * Recognises a record by its 8-byte signature and key, then builds a BoundsResource from the 8
 * bytes at offset 12.
 */
package lib.common.internal.descriptors;

import lib.common.geometry.OffsetStream;
import psd.header.ImageResource;
import psd.header.RecordFilter;
import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.PsdIo;
import lib.common.resources.BoundsResource;

public class Lfx2Decoder implements RecordFilter {
    // Accepts the "8BIM" signature followed by the "brit" key
    @Override
    public final boolean matches(OffsetStream stream, int index) {
        boolean matched = false;
        byte[] header = new byte[8];
        // Fewer than 8 bytes read means no match.
        if (stream.read(header) == 8) {
            int signature = ByteCodec.readInt(header, 0);
            int key = ByteCodec.readInt(header, 4);
            matched = signature == 943868237 && 1651665268 == key;
        }

        return matched;
    }

    @Override
    public final ImageResource readImage(OffsetStream stream, int index) {
        // Offset 12 lies past the signature, key and the 4 bytes at offset 8 that the other
        // decoders here read as a length. Here those 4 bytes are skipped, and exactly 8 bytes are
        // taken whatever they hold.
        stream.seek(12L, 0);
        byte[] data = PsdIo.readBytes(stream, 8L);
        return new BoundsResource(data);
    }
}
