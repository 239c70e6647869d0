/*
 * Decodes a byte object that may arrive over several calls. The first call (result null) reads
 * type and size and starts a FixedBuffer; later calls resume the buffer kept in the context's
 * sizes map under the selected index. When consumeChunk reports true, the buffered bytes become
 * the result's data and the map entry is removed; otherwise the buffer is stored for the next
 * call. encode writes type, size and data at once.
 */
package app.codec;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.patch.context.Counter;
import app.dex.patch.context.CropState;
import app.buffer2.FixedBuffer;
import app.errors.TypeError;
import app.io.streams.AsyncStream;
import app.mapping.IntMap;
import lib.common.data.ByteBlob;

/** Streaming byte-array object codec; a partly read object is kept in the context until complete. */
public final class ObjectCodec {

    public static ByteBlob decode(ByteBlob result, int objectId, int size, BinaryReader reader, CropState ctx) {
        IntMap<Integer, FixedBuffer> sizes = ctx.getSizes();
        FixedBuffer cacheObjSize;
        if (result == null) {
            result = new ByteBlob();
            result.setType(reader.readInt32());
            result.setSize(reader.readInt32());
            // The 8 header bytes are read before the start position is taken, so objectId drops to
            // the bytes left for the buffer: objectId 100 with size 300 feeds 92 bytes into a
            // 292-byte buffer.
            objectId -= 8;
            cacheObjSize = new FixedBuffer(size - 8);
        } else cacheObjSize = sizes.get((int) ctx.getSelectedIndex());

        AsyncStream baseStream = reader.getBaseStream();
        long offset = baseStream.getPosition();
        boolean read = cacheObjSize.consumeChunk(objectId, reader);
        if (read) {
            result.setData(cacheObjSize.getData());
            sizes.remove((int) ctx.getSelectedIndex());
        } else sizes.put((int) ctx.getSelectedIndex(), cacheObjSize);
        // Each call must consume exactly objectId bytes from the stream.
        if (offset + objectId != baseStream.getPosition()) throw new TypeError("Read more bytes than the object size.");
        return result;
    }

    public static void encode(ByteBlob source, BinaryWriter writer, Counter ctx) {
        writer.writeInt32(source.getType());
        writer.writeInt32(source.getSize());
        byte[] arr = source.getData();
        writer.writeBytesRange(arr, 0, arr.length);
    }
}
