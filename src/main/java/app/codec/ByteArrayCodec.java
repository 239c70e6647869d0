package app.codec;

import lib.common.data.Bytes;
import app.dex.io.BinaryWriter;

/**
 * Wraps raw bytes in a Bytes object on read, and on write emits the whole array with no length
 * prefix.
 */
public final class ByteArrayCodec {

    public static Bytes read(byte[] bytes) {

        var data = new Bytes();
        data.setBytes(bytes);

        return data;
    }

    public static void write(Bytes data, BinaryWriter writer) {

        writer.writeBytesRange(data.getBytes(), 0, data.getBytes().length);
    }
}
