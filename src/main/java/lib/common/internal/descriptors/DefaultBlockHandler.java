/*
 * Recognizes the block keyed by its eight-byte header and hands all reading to LayerFileParser,
 * which is built with 32. matches consumes the header bytes from the current stream position.
 */
package lib.common.internal.descriptors;

import app.buffer.view.ByteCodec;
import lib.common.geometry.OffsetStream;
import psd.header.ImageResource;
import psd.header.RecordFilter;

public class DefaultBlockHandler extends LayerFileParser implements RecordFilter {
    public DefaultBlockHandler() {
        super(32);
    }

    // "8BIM" signature followed by the "Lr32" key
    @Override
    public boolean matches(OffsetStream offsetStream, int i) {
        byte[] header = new byte[8];
        // Fewer than eight readable bytes yields false rather than an exception.
        return offsetStream.read(header) == 8 && ByteCodec.readInt(header, 0) == 943868237 && 1282552626 == ByteCodec.readInt(header, 4);
    }

    @Override
    public ImageResource readImage(OffsetStream offsetStream, int i) {
        // Reading is inherited unchanged; only matching is specific to this key.
        return super.readImage(offsetStream, i);
    }
}
