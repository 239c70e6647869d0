package app.binary.codec;

import lib.common.geometry.Size;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;

/**
 * A single size stored as two 16-bit integers, width then height.
 */
public final class SinglePairIo {

    private SinglePairIo() {
    }

    public static Size readShortPair(BinaryReader reader) {
        short width = reader.readInt16();
        short height = reader.readInt16();
        return new Size(width, height);
    }

    /**
     * Each dimension is cut to its low 16 bits.
     */
    public static void writeShortPair(BinaryWriter writer, Size size) {
        writer.writeShort((short) size.getWidth());
        writer.writeShort((short) size.getHeight());
    }
}
