package app.codec;

import lib.common.data.ScaleFactors;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;

/**
 * Reads and writes ScaleFactors as a 32-bit count followed by two single-precision floats, X scale
 * then Y scale, in the same order both ways so the data round-trips.
 */
public final class HeaderCodec2 {

    public static ScaleFactors read(BinaryReader br) {

        var scaleFactors = new ScaleFactors();
        scaleFactors.setCount(br.readInt32());
        scaleFactors.setScaleX(br.readSingle());
        scaleFactors.setScaleY(br.readSingle());

        return scaleFactors;
    }

    public static void write(ScaleFactors scaleFactors, BinaryWriter writer) {

        writer.writeInt32(scaleFactors.getCount());
        writer.writeFloat(scaleFactors.getScaleX());
        writer.writeFloat(scaleFactors.getScaleY());
    }
}
