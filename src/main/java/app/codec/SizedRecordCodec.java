/*
 * Frames a TypedObjectCodec record with a 32-bit byte-length prefix. read checks the bytes
 * actually consumed against that prefix, and write serializes to an in-memory buffer first so the
 * length is known before anything reaches the output.
 */
package app.codec;

import app.errors.TypeError;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import lib.common.data.Connector;
import lib.common.data.TargetHolder;
import app.io.streams.ByteBuffer2;

public final class SizedRecordCodec {
    public static TargetHolder read(BinaryReader reader) {
        TargetHolder target = new TargetHolder();
        int size = reader.readInt32();
        long start = reader.getBaseStream().getPosition();
        Connector payload = TypedObjectCodec.read(reader);
        target.setTarget(payload);
        // Any mismatch throws, whether fewer or more bytes were consumed; a prefix of 40 with 36
        // bytes consumed fails.
        if (size != (int) (reader.getBaseStream().getPosition() - start)) {
            throw new TypeError("Readed more bytes than the object size.");
        }
        return target;
    }

    public static void write(TargetHolder target, BinaryWriter writer) {
        // Serialize into a buffer first so the size prefix can be written
        ByteBuffer2 bytes = new ByteBuffer2();
        BinaryWriter innerWriter = new BinaryWriter(bytes);
        try {
            TypedObjectCodec.write(target.getTarget(), innerWriter);
        } finally {
            innerWriter.dispose();
        }
        byte[] buffer = bytes.toByteArray();
        // A 40-byte payload produces 44 bytes of output: the int32 length 40, then the payload
        // itself.
        writer.writeInt32(buffer.length);
        writer.writeBytesRange(buffer, 0, buffer.length);
    }
}
