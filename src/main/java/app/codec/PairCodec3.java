package app.codec;

import lib.common.data.FloatArray;
import app.binary.codec.BinaryUtil;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.net.log.Log2;

/**
 * Serializes a FloatArray as one 32-bit count followed by two float arrays of that length, values
 * first and floats second.
 */
public final class PairCodec3 {

    public static FloatArray read(BinaryReader br) {

        var floatPair = new FloatArray();

        // Both arrays share a single length prefix.
        var count = br.readInt32();

        floatPair.setValues(BinaryUtil.readFloatArray(count, br));
        floatPair.setFloats(BinaryUtil.readFloatArray(count, br));

        return floatPair;
    }

    public static void write(FloatArray floatPair, BinaryWriter writer) {

        // A shared prefix only works when both arrays have equal length, so that is asserted
        // before the count is taken from the values array.
        Log2.assertCondition(floatPair.getValues().length == floatPair.getFloats().length);

        writer.writeInt32(floatPair.getValues().length);
        BinaryUtil.writeFloatArray(floatPair.getValues(), writer);
        BinaryUtil.writeFloatArray(floatPair.getFloats(), writer);
    }
}
