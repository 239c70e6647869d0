/*
 * Wraps the object held by a LinkHolder in a 32-bit byte-length prefix followed by its
 * TypedObjectCodec encoding.
 */
package app.codec;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.io.streams.ByteBuffer2;
import lib.common.data.LinkHolder;

public final class QuadCodec {
    public static LinkHolder readQuadObject(BinaryReader reader) {
        LinkHolder result = new LinkHolder();
        reader.readInt32(); // skip the length prefix
        result.setLink(TypedObjectCodec.read(reader));
        return result;
    }

    public static void writeQuadObject(LinkHolder value, BinaryWriter writer) {
        // serialize into a buffer first so the length can be written before the data
        ByteBuffer2 buffer = new ByteBuffer2();
        BinaryWriter subWriter = new BinaryWriter(buffer);

        try {
            TypedObjectCodec.write(value.getLink(), subWriter);
        } finally {
            // Runs dispose even if encoding throws, and the buffer is read only after that.
            subWriter.dispose();
        }

        byte[] bytes = buffer.toByteArray();
        // For an object that encodes to 12 bytes, this writes 12 and then those 12 bytes, 16 in
        // all; readQuadObject discards the prefix and decodes directly.
        writer.writeInt32(bytes.length);

        writer.writeBytesRange(bytes, 0, bytes.length);
    }
}
