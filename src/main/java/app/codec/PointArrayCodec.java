/*
 * Stores a float array as a 32-bit length followed by the values.
 */
package app.codec;

import app.binary.codec.BinaryUtil;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import lib.common.data.FloatArrayData;

public final class PointArrayCodec {
    public static FloatArrayData read(BinaryReader reader) {
        FloatArrayData target = new FloatArrayData();
        // The length prefix is read first and passed as the element count, so a length of 3 is
        // followed by three single-precision values.
        target.setValues(BinaryUtil.readFloatArray(reader.readInt32(), reader));
        return target;
    }

    public static void write(FloatArrayData target, BinaryWriter writer) {
        writer.writeInt32(target.getValues().length);
        BinaryUtil.writeFloatArray(target.getValues(), writer);
    }
}
