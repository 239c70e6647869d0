package app.codec;

import lib.common.geometry.Bounds;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;

/**
 * Reads and writes Bounds as six floats: minimum X, Y and Z, then maximum X, Y and Z. read relies
 * on Java evaluating constructor arguments left to right to keep that order.
 */
public final class TripleCodec {

    public static Bounds read(BinaryReader br) {

        return new Bounds(br.readSingle(), br.readSingle(), br.readSingle(), br.readSingle(), br.readSingle(),
                br.readSingle());
    }

    public static void write(Bounds bounds, BinaryWriter writer) {

        writer.writeFloat(bounds.getMinX());
        writer.writeFloat(bounds.getMinY());
        writer.writeFloat(bounds.getMinZ());
        writer.writeFloat(bounds.getMaxX());
        writer.writeFloat(bounds.getMaxY());
        writer.writeFloat(bounds.getMaxZ());
    }
}
