/*
 * Reads and writes a Range as two 32-bit ints, start then end, eight bytes in all; both methods
 * must keep that order to round-trip.
 */
package app.codec;

import lib.common.data.Range;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;

public final class PairCodec2 {
    public static Range readPair(BinaryReader reader) {
        Range result = new Range();
        result.setStart(reader.readInt32());
        result.setEnd(reader.readInt32());
        return result;
    }

    public static void writePair(Range value, BinaryWriter writer) {
        writer.writeInt32(value.getStart());
        writer.writeInt32(value.getEnd());
    }
}
