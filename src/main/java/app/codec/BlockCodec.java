package app.codec;

import lib.common.data.Scalar;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;

/**
 * Wraps a single integer in a Scalar and hands the encoding in both directions to IntArrayCodec,
 * so read and write stay matched.
 */
public final class BlockCodec {

    public static Scalar read(BinaryReader br) {

        var resource = new Scalar();
        resource.setValue(IntArrayCodec.readInt(br));

        return resource;
    }

    public static void write(Scalar resource, BinaryWriter writer) {

        IntArrayCodec.writeInt(resource.getValue(), writer);
    }
}
