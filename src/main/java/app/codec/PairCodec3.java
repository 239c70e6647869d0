package app.codec;

import app.data.FloatPair;
import app.binary.codec.BinaryUtil;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.net.log.Log2;

public final class PairCodec3 {

    public static FloatPair read(BinaryReader br) {

        var floatPair = new FloatPair();

        // Both arrays share a single length prefix.
        var count = br.readInt32();

        floatPair.setFirst(BinaryUtil.readFloatArray(count, br));
        floatPair.setFloats(BinaryUtil.readFloatArray(count, br));

        return floatPair;
    }

    public static void write(FloatPair floatPair, BinaryWriter writer) {

        Log2.assertCondition(floatPair.getFirst().length == floatPair.getFloats().length);

        BinaryUtil.writeFloatArray(floatPair.getFirst(), writer);
        BinaryUtil.writeFloatArray(floatPair.getFloats(), writer);
    }
}
