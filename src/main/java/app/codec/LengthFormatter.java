package app.codec;

import lib.common.data.FloatArray;
import app.binary.codec.BinaryUtil;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;

/** Reads and writes a float array as its length followed by the floats. */
public final class LengthFormatter {
    public static FloatArray read(BinaryReader reader) {
        FloatArray array = new FloatArray();
        int length = reader.readInt32();
        array.setValues(BinaryUtil.readFloatArray(length, reader));
        return array;
    }

    public static void write(FloatArray value, BinaryWriter writer) {
        writer.writeInt32(value.getValues().length);
        BinaryUtil.writeFloatArray(value.getValues(), writer);
    }
}
