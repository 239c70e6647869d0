/*
 * Reads and writes a FloatList as a 32-bit count followed by that many floats. readPair hands the
 * count to readFloats, which rejects negatives and fills the result in chunks of at most 4096
 * floats, growing the array as data arrives instead of allocating the full count up front.
 */
package app.codec;

import app.binary.codec.BinaryUtil;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.errors.TypeError;
import lib.common.data.FloatList;
import java.util.Arrays;

/** Length-prefixed float array read/write. */
public final class IntPair {

    public static FloatList readPair(BinaryReader reader) {
        FloatList p = new FloatList();
        p.setFloats(readFloats(reader.readInt32(), reader));
        return p;
    }

    private static float[] readFloats(int count, BinaryReader reader) {
        if (count < 0) throw new TypeError("Invalid array length: " + count);
        final int chunkSize = 4096;
        float[] values = new float[Math.min(count, chunkSize)];
        int read = 0;
        while (read < count) {
            int chunk = Math.min(count - read, chunkSize);
            if (read + chunk > values.length) {
                // Growth never exceeds count, so the final length equals count. Example: count
                // 10000 starts at 4096, grows to 8192 for the second chunk, then to 10000 for the
                // last 1808 floats.
                values = Arrays.copyOf(values, Math.max(read + chunk, Math.min(count, values.length * 2)));
            }
            System.arraycopy(BinaryUtil.readFloatArray(chunk, reader), 0, values, read, chunk);
            read += chunk;
        }
        return values;
    }

    public static void writeRaw(FloatList pair, BinaryWriter writer) {
        writer.writeInt32(pair.getFloats().length);
        BinaryUtil.writeFloatArray(pair.getFloats(), writer);
    }
}
