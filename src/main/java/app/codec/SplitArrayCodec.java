/*
 * Stores an IntArray as one shared length followed by its values array and its ints array, each
 * holding that many entries.
 */
package app.codec;

import lib.common.data.IntArray;
import app.binary.codec.BinaryUtil;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.net.log.Log2;

public final class SplitArrayCodec {
    public static IntArray readSplitArray(BinaryReader reader) {
        IntArray splitArray = new IntArray();

        int length = reader.readInt32();

        splitArray.setValues(BinaryUtil.readFloatArray(length, reader));
        splitArray.setInts(IntArrayCodec.readInts(length, reader));

        return splitArray;
    }

    public static void writeSplitArray(IntArray value, BinaryWriter writer) {
        // Only one length is written, so both arrays must be the same size; with length 3 the
        // stream holds 3, then three values through writeFloatArray, then three entries through
        // IntArrayCodec.
        Log2.assertCondition(value.getValues().length == value.getInts().length);
        writer.writeInt32(value.getValues().length);
        BinaryUtil.writeFloatArray(value.getValues(), writer);
        IntArrayCodec.writeInts(value.getInts(), writer);
    }
}
