/*
 * Reads and writes an integer snapshot as three parts in this order: a count, then the length of
 * the value array, then the values through IntArrayCodec.
 */
package app.codec;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import lib.common.data.IntSnapshot;

public final class ArrayCodec {
    public static IntSnapshot readArray(BinaryReader reader) {
        IntSnapshot array = new IntSnapshot();
        array.setCount(reader.readInt32());
        // Java evaluates arguments left to right, so the length is read before readInts consumes
        // the values.
        array.setValues(IntArrayCodec.readInts(reader.readInt32(), reader));
        return array;
    }

    public static void writeArray(IntSnapshot array, BinaryWriter writer) {
        writer.writeInt32(array.getCount());
        int[] values = array.getValues();
        writer.writeInt32(values.length);
        IntArrayCodec.writeInts(values, writer);
    }
}
