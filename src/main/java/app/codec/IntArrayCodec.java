/*
 * Thin helpers for 32-bit integers; the array forms carry no length prefix, so the caller must
 * store or supply the count separately.
 */
package app.codec;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;

public final class IntArrayCodec {
    public static void writeInts(int[] values, BinaryWriter writer) {
        for (int i = 0; i < values.length; i++) {
            writer.writeInt32(values[i]);
        }
    }

    public static int readInt(BinaryReader reader) {
        return reader.readInt32();
    }

    public static void writeInt(int value, BinaryWriter writer) {
        writer.writeInt32(value);
    }

    /**
     * A count of zero yields an empty array with nothing read, while a negative count throws
     * NegativeArraySizeException.
     */
    public static int[] readInts(int count, BinaryReader reader) {
        int[] results = new int[count];
        for (int i = 0; i < count; i++) {
            results[i] = reader.readInt32();
        }
        return results;
    }
}
